/*
 * Converts AllCampaignGridListModel to and from a JSON object with the keys "response", "meta" and
 * "data", and "data" holds a CampaignGridListModel1. The constructor asks the given Moshi for one
 * adapter per field. The read loop matches keys by index and passes each value to the matching
 * adapter. The write path emits the three keys in table order.
 */
package com.gardemex.app.model.campaign

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GeneratedJsonAdapter for [AllCampaignGridListModel]
 */
class AllCampaignGridListModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<AllCampaignGridListModel>() {
  /**
   * The order here fixes the indices checked in fromJson: 0 for response, 1 for meta and 2 for
   * data.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
      moshi.adapter(ResponseModel::class.java, emptySet(), "response")

  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java, emptySet(),
      "meta")

  private val nullableCampaignGridListModel1Adapter: JsonAdapter<CampaignGridListModel1?> =
      moshi.adapter(CampaignGridListModel1::class.java, emptySet(), "campaignData")

  /**
   * Keys may arrive in any order. A missing key leaves its field null, and a repeated key keeps
   * its last value.
   */
  override fun fromJson(reader: JsonReader): AllCampaignGridListModel {
    reader.beginObject()
    var response: ResponseModel? = null
    var meta: Meta? = null
    var campaignData: CampaignGridListModel1? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> response = nullableResponseModelAdapter.fromJson(reader)
        1 -> meta = nullableMetaAdapter.fromJson(reader)
        2 -> campaignData = nullableCampaignGridListModel1Adapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown name and its whole value are dropped, so extra keys from the server do not
          // affect the result.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AllCampaignGridListModel(
        response = response,
        meta = meta,
        campaignData = campaignData
    )
  }

  override fun toJson(writer: JsonWriter, value: AllCampaignGridListModel?) {
    if (value == null) {
      // Only a null top-level model throws; null fields inside it are passed to their adapters.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value.meta)
    writer.name("data")
    // The campaignData field is written under the JSON key "data", the same key it is read from.
    nullableCampaignGridListModel1Adapter.toJson(writer, value.campaignData)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(AllCampaignGridListModel)"
}
