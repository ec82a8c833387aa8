/*
 * Converts the campaign banner list response to and from a JSON object with the keys "response",
 * "meta" and "data". The constructor asks the given Moshi for one adapter per nested model.
 * fromJson and toJson handle only the enclosing object and pass each field's content to those
 * adapters. The "data" key maps to the campaignBannerListData field.
 */
package com.gardemex.app.model.campaign

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GeneratedJsonAdapter for [AllCampaignBannerListModel]
 */
class AllCampaignBannerListModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<AllCampaignBannerListModel>() {
  /**
   * selectName returns the position in this table, so response is 0, meta is 1 and data is 2,
   * matching the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
      moshi.adapter(ResponseModel::class.java, emptySet(), "response")

  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java, emptySet(),
      "meta")

  /**
   * The third argument is only the field name attached to this adapter lookup; the JSON key "data"
   * is set in the options table.
   */
  private val nullableCampaignBannerListModelAdapter: JsonAdapter<CampaignBannerListModel?> =
      moshi.adapter(CampaignBannerListModel::class.java, emptySet(), "campaignBannerListData")

  /**
   * Fields start as null and are set only when their key appears, so {"meta":{}} yields a model
   * with response and data both null.
   */
  override fun fromJson(reader: JsonReader): AllCampaignBannerListModel {
    reader.beginObject()
    var response: ResponseModel? = null
    var meta: Meta? = null
    var campaignBannerListData: CampaignBannerListModel? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> response = nullableResponseModelAdapter.fromJson(reader)
        1 -> meta = nullableMetaAdapter.fromJson(reader)
        2 -> campaignBannerListData = nullableCampaignBannerListModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the whole value keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AllCampaignBannerListModel(
        response = response,
        meta = meta,
        campaignBannerListData = campaignBannerListData
    )
  }

  override fun toJson(writer: JsonWriter, value: AllCampaignBannerListModel?) {
    if (value == null) {
      // A null model throws here, and callers can wrap the adapter in nullSafe to accept null.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value.meta)
    writer.name("data")
    nullableCampaignBannerListModelAdapter.toJson(writer, value.campaignBannerListData)
    writer.endObject()
  }

  /**
   * Returns a fixed label naming the model type.
   */
  override fun toString(): String = "GeneratedJsonAdapter(AllCampaignBannerListModel)"
}
