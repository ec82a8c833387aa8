/*
 * Converts CampaignProductListModel to and from a JSON object with nine snake_case keys. One
 * String adapter serves all seven text properties, and a boxed Int adapter reads max_products. A
 * List adapter reads campaign_product_lists, passing each element to the ShopPageProductModel
 * adapter. fromJson collects values into locals in whatever order the keys arrive and builds the
 * model at the end; toJson writes all nine keys in the fixed options order.
 */
package com.gardemex.app.model.campaign

import com.gardemex.app.model.shop.ShopPageProductModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CampaignProductListModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CampaignProductListModel>() {

  /**
   * Each key's position is the index that selectName yields and the number of its when branch in
   * fromJson. For example, "max_products" is index 7, so inserting a key earlier in the list would
   * shift every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "name_en", "name_mm", "layout_type",
      "type", "tag", "related_id", "max_products", "campaign_product_lists")

  /**
   * This one adapter is shared by every String property, from _id through related_id.
   */
  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Int::class.javaObjectType requests the boxed Integer so that a JSON null for max_products
   * reads as null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "maxProducts")

  private val nullableMutableListOfShopPageProductModelAdapter: JsonAdapter<List<ShopPageProductModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ShopPageProductModel::class.java),
          emptySet(), "productList")

  /**
   * Any key absent from the JSON keeps its null starting value, so a partial object such as
   * {"_id":"a"} yields a model with only id set.
   */
  override fun fromJson(reader: JsonReader): CampaignProductListModel? {
    var id: String? = null
    var nameEn: String? = null
    var nameMM: String? = null
    var layoutType: String? = null
    var type: String? = null
    var tag: String? = null
    var relatedId: String? = null
    var maxProducts: Int? = null
    var productList: List<ShopPageProductModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> nameEn = nullableStringAdapter.fromJson(reader)
        2 -> nameMM = nullableStringAdapter.fromJson(reader)
        3 -> layoutType = nullableStringAdapter.fromJson(reader)
        4 -> type = nullableStringAdapter.fromJson(reader)
        5 -> tag = nullableStringAdapter.fromJson(reader)
        6 -> relatedId = nullableStringAdapter.fromJson(reader)
        7 -> maxProducts = nullableIntAdapter.fromJson(reader)
        // A JSON null here leaves productList null; otherwise each array element is read by the
        // ShopPageProductModel adapter.
        8 -> productList = nullableMutableListOfShopPageProductModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CampaignProductListModel(
        id = id,
        nameEn = nameEn,
        nameMM = nameMM,
        layoutType = layoutType,
        type = type,
        tag = tag,
        relatedId = relatedId,
        maxProducts = maxProducts,
        productList = productList
    )
  }

  override fun toJson(writer: JsonWriter, value: CampaignProductListModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in options order. Null properties are passed through and are kept or
    // dropped according to the writer's serializeNulls setting.
    writer.name("_id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("name_en")
    nullableStringAdapter.toJson(writer, value.nameEn)
    writer.name("name_mm")
    nullableStringAdapter.toJson(writer, value.nameMM)
    writer.name("layout_type")
    nullableStringAdapter.toJson(writer, value.layoutType)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("tag")
    nullableStringAdapter.toJson(writer, value.tag)
    writer.name("related_id")
    nullableStringAdapter.toJson(writer, value.relatedId)
    writer.name("max_products")
    nullableIntAdapter.toJson(writer, value.maxProducts)
    writer.name("campaign_product_lists")
    nullableMutableListOfShopPageProductModelAdapter.toJson(writer, value.productList)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CampaignProductListModel)"
}
