/*
 * Converts CampaignNewGridModel to and from a JSON object with the keys campaignGrid,
 * campaignProduct and isLoading. Each key is handled by an adapter obtained from the Moshi
 * instance when this adapter is built. fromJson reads the keys in any order into local variables
 * and builds the model once the object closes. toJson writes the three keys in a fixed order.
 */
package com.gardemex.app.model.campaign

import com.gardemex.app.model.shop.ShopPageProductModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CampaignNewGridModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CampaignNewGridModel>() {

  /**
   * A key's position in this list is the index that selectName returns, so it must match the
   * numbered when branches in fromJson; adding a key needs a new branch with the next number.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("campaignGrid", "campaignProduct", "isLoading")

  private val nullableCampaignGridListModelAdapter: JsonAdapter<CampaignGridListModel> =
      moshi.adapter(CampaignGridListModel::class.java, emptySet(), "campaignGrid")

  private val nullableShopPageProductModelAdapter: JsonAdapter<ShopPageProductModel> =
      moshi.adapter(ShopPageProductModel::class.java, emptySet(), "campaignProduct")

  /**
   * The boxed Boolean class is requested so that a JSON null can be read into the nullable
   * isLoading instead of failing as a primitive boolean would.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isLoading")

  override fun fromJson(reader: JsonReader): CampaignNewGridModel? {
    var campaignGrid: CampaignGridListModel? = null
    var campaignProduct: ShopPageProductModel? = null
    var isLoading: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"isLoading":true,"x":1} selects 2 for isLoading and -1 for x, giving a model
      // whose other two properties are null. A repeated key is read again and its last value wins.
      when (reader.selectName(options)) {
        0 -> campaignGrid = nullableCampaignGridListModelAdapter.fromJson(reader)
        1 -> campaignProduct = nullableShopPageProductModelAdapter.fromJson(reader)
        2 -> isLoading = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CampaignNewGridModel(
        campaignGrid = campaignGrid,
        campaignProduct = campaignProduct,
        isLoading = isLoading
    )
  }

  override fun toJson(writer: JsonWriter, value: CampaignNewGridModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null properties are still passed to their adapters; whether the key then appears with null
    // or is dropped depends on the writer's serializeNulls setting.
    writer.name("campaignGrid")
    nullableCampaignGridListModelAdapter.toJson(writer, value.campaignGrid)
    writer.name("campaignProduct")
    nullableShopPageProductModelAdapter.toJson(writer, value.campaignProduct)
    writer.name("isLoading")
    nullableBooleanAdapter.toJson(writer, value.isLoading)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CampaignNewGridModel)"
}
