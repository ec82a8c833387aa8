/*
 * Converts AllShopPageCollectionModel to and from JSON for Moshi, mirroring the layout adapter but
 * with ShopPageCollectionModel list items. Decoding scans the object once, keeps the last value
 * seen for each known key and ignores all others, then requires the data list. Encoding emits
 * response, meta and data in that order. The three delegate adapters are resolved from Moshi when
 * this adapter is constructed.
 */
package com.gardemex.app.model.shop.newshop

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AllShopPageCollectionModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AllShopPageCollectionModel>() {
    /**
     * Option order fixes the indexes 0, 1 and 2 matched in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")
    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")
    private val nullableMetaAdapter: JsonAdapter<Meta?> =
        moshi.adapter(Meta::class.java, emptySet(), "meta")
    private val mutableListOfShopPageCollectionModelAdapter:
            JsonAdapter<MutableList<ShopPageCollectionModel>>  =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            ShopPageCollectionModel::class.java), emptySet(), "collectionList")

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("AllShopPageCollectionModel").append(')') }

    override fun fromJson(reader: JsonReader): AllShopPageCollectionModel? {
        var response: ResponseModel? = null
        var meta: Meta? = null
        var collectionList: MutableList<ShopPageCollectionModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 ->  {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                // Data that is present but null fails here with unexpectedNull; an empty array is
                // accepted as an empty list.
                2 -> collectionList =
                    mutableListOfShopPageCollectionModelAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("collectionList", "data", reader)
            }
        }
        reader.endObject()
        // If no data key was seen, collectionList is still null here, so missingProperty throws
        // instead of a model being built.
        return AllShopPageCollectionModel(response = response, meta = meta, collectionList =
                collectionList ?: throw Util.missingProperty("collectionList", "data", reader))
    }

    override fun toJson(writer: JsonWriter, value: AllShopPageCollectionModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.name("data")
        // toMutableList copies the read-only list into the MutableList type the delegate adapter
        // expects.
        mutableListOfShopPageCollectionModelAdapter.toJson(writer, value.collectionList.toMutableList())
        writer.endObject()
    }
}
