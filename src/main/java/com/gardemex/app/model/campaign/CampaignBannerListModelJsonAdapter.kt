/*
 * Reads and writes a CampaignBannerListModel as a JSON object whose only known key, campaigns,
 * holds an array of banners. Each array element is parsed by the adapter Moshi supplies for
 * CampaignBannerModel, which it reaches through the parameterized list adapter held in a field.
 */
package com.gardemex.app.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CampaignBannerListModelJsonAdapter(moshi: Moshi) : JsonAdapter<Any>() {
    override fun fromJson(reader: JsonReader): Any {
        reader.beginObject()
        var campaignsBannerTitle: List<CampaignBannerModel>? = null

        // Every key other than campaigns is skipped, both name and value. If campaigns appears
        // more than once, the last array wins.
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> campaignsBannerTitle = nullableListOfCampaignBannerModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return CampaignBannerListModel(campaignsBannerTitle)
    }

    override fun toJson(writer: JsonWriter, value_: Any?) {
        val value = value_ as CampaignBannerListModel? ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("campaigns")
        nullableListOfCampaignBannerModelAdapter.toJson(writer, value.campaignsBannerList)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(CampaignBannerListModel)"

    private val options: JsonReader.Options = JsonReader.Options.of("campaigns")

    private val nullableListOfCampaignBannerModelAdapter = moshi.adapter<List<CampaignBannerModel>>(
        Types.newParameterizedType(List::class.java, CampaignBannerModel::class.java), emptySet(),
        "campaignsBannerList")
}
