/*
 * Reads and writes CampaignProductListModel1 as a JSON object with the single key
 * campaign_products. The list goes through a List<CampaignProductListModel> adapter built from the
 * Moshi instance, which uses the element adapter for each section. Other keys are skipped on read.
 */
package com.gardemex.app.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CampaignProductListModel1JsonAdapter(
  moshi: Moshi
) : JsonAdapter<CampaignProductListModel1>() {

  private val options: JsonReader.Options = JsonReader.Options.of("campaign_products")

  /**
   * Types.newParameterizedType builds the List<CampaignProductListModel> type at runtime, because
   * a plain class literal cannot carry the element type.
   */
  private val nullableMutableListOfCampaignProductListModelAdapter:
      JsonAdapter<List<CampaignProductListModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
          CampaignProductListModel::class.java), emptySet(), "campaignProductList")

  override fun fromJson(reader: JsonReader): CampaignProductListModel1? {
    var campaignProductList: List<CampaignProductListModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> campaignProductList = nullableMutableListOfCampaignProductListModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If campaign_products is missing, the model is still built, with a null list rather than an
    // error.
    return CampaignProductListModel1(
        campaignProductList = campaignProductList
    )
  }

  override fun toJson(writer: JsonWriter, value: CampaignProductListModel1?) {
    // To write a null model, callers must wrap this adapter with nullSafe(), which handles null
    // before this method is reached.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("campaign_products")
    nullableMutableListOfCampaignProductListModelAdapter.toJson(writer, value.campaignProductList)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CampaignProductListModel1)"
}
