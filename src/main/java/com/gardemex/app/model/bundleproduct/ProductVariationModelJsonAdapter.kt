/*
 * Converts ProductVariationModel to and from a JSON object with two integer keys and two string
 * keys. One Moshi adapter for nullable Int serves both id fields, and one for nullable String
 * serves both text fields. fromJson maps each known key to its field by its index in the options
 * table. toJson writes all four keys in a fixed order.
 */
package com.gardemex.app.model.bundleproduct

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GeneratedJsonAdapter for [ProductVariationModel]
 */
class ProductVariationModelJsonAdapter(moshi: Moshi) : JsonAdapter<ProductVariationModel>() {
  /**
   * The index of each name selects its branch in fromJson, 0 through 3, so this order and the when
   * branches must change together.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("child_product_id", "value_id", "value_name", "value_url")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(),"childProductId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "valueName")

  /**
   * A key absent from the input leaves its field null. For {"value_id":7}, only valueId is set and
   * the other three fields stay null.
   */
  override fun fromJson(reader: JsonReader): ProductVariationModel {
    reader.beginObject()
    var childProductId: Int? = null
    var valueId: Int? = null
    var valueName: String? = null
    var valueUrl: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> childProductId = nullableIntAdapter.fromJson(reader)
        1 -> valueId = nullableIntAdapter.fromJson(reader)
        2 -> valueName = nullableStringAdapter.fromJson(reader)
        3 -> valueUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Name and value are both consumed, so an unknown entry of any shape, object or array
          // included, is passed over as a whole.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductVariationModel(
        childProductId = childProductId,
        valueId = valueId,
        valueName = valueName,
        valueUrl = valueUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: ProductVariationModel?) {
    // A null model is rejected here; a null field is passed on to its adapter instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("child_product_id")
    // childProductId and valueId go through the same Int adapter, once each.
    nullableIntAdapter.toJson(writer, value.childProductId)
    writer.name("value_id")
    nullableIntAdapter.toJson(writer, value.valueId)
    writer.name("value_name")
    nullableStringAdapter.toJson(writer, value.valueName)
    writer.name("value_url")
    nullableStringAdapter.toJson(writer, value.valueUrl)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ProductVariationModel)"
}
