/*
 * Reads and writes ShopPageSectionProductModel as a JSON object with three keys. fromJson scans
 * the keys and sends "response", "meta" and "data" to nested adapters that are fetched from Moshi
 * at construction. It skips any other key and builds the model once the object closes, while
 * toJson emits the same keys in that order. A key missing from the input leaves its property null.
 */
package com.gardemex.app.model.shop.newshop

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ShopPageSectionProductModelJsonAdapter(moshi: Moshi) :
        JsonAdapter<ShopPageSectionProductModel>() {
    /**
     * Positions 0 to 2 are the branch numbers fromJson tests, and the key "data" maps to the
     * property sectionProductList.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
            moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java,
            emptySet(), "meta")

    /**
     * The list type is assembled with Types.newParameterizedType because MutableList::class alone
     * carries no element type for Moshi to find a ProductModel adapter.
     */
    private val nullableMutableListOfProductModelAdapter:
            JsonAdapter<MutableList<ProductModel>?> = moshi.adapter(Types.newParameterizedType(
            MutableList::class.java, ProductModel::class.java), emptySet(), "sectionProductList")

    override fun toString(): String = "GeneratedJsonAdapter(ShopPageSectionProductModel)"

    override fun fromJson(reader: JsonReader): ShopPageSectionProductModel {
        var response: ResponseModel? = null
        var meta: Meta? = null
        var sectionProductList: MutableList<ProductModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> sectionProductList = nullableMutableListOfProductModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value keeps the reader on the next key, so a payload with an
                    // extra top-level key still parses.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ShopPageSectionProductModel(
                response = response,
                meta = meta,
                sectionProductList = sectionProductList
        )
    }

    override fun toJson(writer: JsonWriter, value: ShopPageSectionProductModel?) {
        // A null model throws instead of producing JSON null; writing null needs the
        // nullSafe()-wrapped adapter.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)

        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)

        writer.name("data")
        nullableMutableListOfProductModelAdapter.toJson(writer, value.sectionProductList)

        writer.endObject()
    }
}
