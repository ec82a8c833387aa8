/*
 * Reads and writes AllShopPageCollectionLayoutModel as a JSON object with three keys. fromJson
 * gathers response, meta and data into local variables while scanning the object. Before building
 * the model, it requires data to be present and non-null, while response and meta may stay null.
 * toJson writes the three keys in a fixed order and rejects a null model outright.
 */
package com.gardemex.app.model.shop.newshop

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.campaign.CampaignGridListModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AllShopPageCollectionLayoutModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AllShopPageCollectionLayoutModel>() {
    /**
     * Indexes 0 to 2 here map to the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta",
            "data")
    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")
    private val nullableMetaAdapter: JsonAdapter<Meta?> =
        moshi.adapter(Meta::class.java, emptySet(), "meta")
    private val mutableListOfCampaignGridListModelAdapter:
            JsonAdapter<MutableList<CampaignGridListModel>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            CampaignGridListModel::class.java), emptySet(), "collectionList")

    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("AllShopPageCollectionLayoutModel").append(')') }

    override fun fromJson(reader: JsonReader): AllShopPageCollectionLayoutModel? {
        var response: ResponseModel? = null
        var meta: Meta? = null
        var collectionList: MutableList<CampaignGridListModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 ->  {
                    // Unknown keys are skipped name first, then value, because selectName leaves
                    // an unmatched name unconsumed.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                // An explicit null for data throws a JsonDataException at once through
                // unexpectedNull, naming both the property and the JSON key.
                2 -> collectionList =
                    mutableListOfCampaignGridListModelAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("collectionList", "data", reader)
            }
        }
        reader.endObject()
        // If data never appeared, collectionList is still null here and missingProperty throws.
        // For example, {"meta":{}} fails, while {"data":[]} yields an empty list.
        return AllShopPageCollectionLayoutModel(response = response, meta = meta, collectionList =
                collectionList ?: throw Util.missingProperty("collectionList", "data", reader))
    }

    override fun toJson(writer: JsonWriter, value: AllShopPageCollectionLayoutModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.name("data")
        // The list is copied into a MutableList to match the delegate adapter's declared type.
        mutableListOfCampaignGridListModelAdapter.toJson(writer, value.collectionList.toMutableList())
        writer.endObject()
    }
}
