/*
 * Converts between a JSON object with the keys response, meta and data and an
 * AllCampaignProductListModel. fromJson reads the keys in any order and hands each value to a
 * nested adapter, built once from the Moshi instance when this adapter is constructed. toJson
 * writes the three keys back in a fixed order through the same adapters.
 */
package com.gardemex.app.model.campaign

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AllCampaignProductListModelJsonAdapter(moshi: Moshi): JsonAdapter<Any>() {

    override fun fromJson(reader: JsonReader): Any {
        reader.beginObject()
        var response: ResponseModel? = null
        var meta: Meta? = null
        var campaignData: CampaignProductListModel1? = null

        while (reader.hasNext()) {
            // Indices follow the order in options: response is 0, meta is 1 and data is 2. A
            // repeated key keeps its last value, and a missing key leaves its variable null.
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming the name, so the name has to be
                    // skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    response = nullableResponseModelAdapter.fromJson(reader);
                }
                1 -> {
                    meta = nullableMetaAdapter.fromJson(reader)
                }
                2 -> {
                    campaignData = nullableCampaignProductListModel1Adapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // The arguments are positional, so their order must match the model's constructor.
        return AllCampaignProductListModel(
                response,
                meta,
                campaignData)
    }

    override fun toJson(writer: JsonWriter, value_: Any?) {
        // A null value throws the NullPointerException below, while a non-null value of another
        // type fails at the cast itself.
        val value = value_ as AllCampaignProductListModel?
                ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.name("data")
        nullableCampaignProductListModel1Adapter.toJson(writer, value.campaignData)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(AllCampaignProductListModel)"

    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    private val nullableResponseModelAdapter = moshi.adapter<ResponseModel>(ResponseModel::class.java, emptySet(),
        "response")

    private val nullableMetaAdapter = moshi.adapter<Meta>(Meta::class.java, emptySet(), "meta")

    private val nullableCampaignProductListModel1Adapter = moshi.adapter<CampaignProductListModel1>(
        CampaignProductListModel1::class.java, emptySet(), "campaignData")

}
