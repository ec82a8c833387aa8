/*
 * Reads and writes a CampaignBannerModel as a flat JSON object of four string fields. fromJson
 * fills one local variable per known key and builds the model once the object closes. toJson
 * writes the four keys in declaration order.
 */
package com.gardemex.app.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CampaignBannerModelJsonAdapter(moshi: Moshi) : JsonAdapter<Any>() {
    override fun fromJson(reader: JsonReader): Any {
        reader.beginObject()
        var campaignType: String? = null
        var relatedId: String? = null
        var imageUrl: String? = null
        var campaignTypeName: String? = null

        loop@ while (reader.hasNext()) {
            // Index n matches the nth name in options, so campaign_type is 0 and
            // campaign_type_name is 3. Unknown keys, such as an extra id, are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> campaignType = nullableStringAdapter.fromJson(reader)
                1 -> relatedId = nullableStringAdapter.fromJson(reader)
                2 -> imageUrl = nullableStringAdapter.fromJson(reader)
                3 -> campaignTypeName = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Fields that never appear stay null, so an empty object {} yields a model with four
        // nulls.
        return CampaignBannerModel(campaignType, relatedId, imageUrl, campaignTypeName)
    }

    override fun toJson(writer: JsonWriter, value_: Any?) {
        val value = value_ as CampaignBannerModel?
                ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("campaign_type")
        nullableStringAdapter.toJson(writer, value.campaignType)
        writer.name("related_id")
        nullableStringAdapter.toJson(writer, value.relatedId)
        writer.name("img_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("campaign_type_name")
        nullableStringAdapter.toJson(writer, value.campaignTypeName)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(CampaignBannerModel)"

    private val options: JsonReader.Options = JsonReader.Options.of("campaign_type", "related_id", "img_url", "campaign_type_name")

    /**
     * One adapter is reused for all four fields because they all have the type String.
     */
    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "campaignType")
}
