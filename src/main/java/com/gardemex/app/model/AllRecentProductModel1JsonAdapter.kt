/*
 * Reads and writes AllRecentProductModel1 as a JSON object with a "response" key and a "data" key
 * that holds an array of ProductRelatedModel. Delegate adapters come from the Moshi instance once,
 * at construction. The list adapter is requested for a parameterized List type, so each element
 * goes through Moshi's adapter for ProductRelatedModel. fromJson collects values into locals and
 * builds the model after the closing brace, while toJson writes both names in a fixed order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AllRecentProductModel1JsonAdapter(moshi: Moshi) :
    JsonAdapter<AllRecentProductModel1>() {
  /**
   * The order of the names must match the case numbers 0 and 1 in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("response", "data")

  /** Convert a tag value to an object value for [response]. */
  private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> = moshi.adapter(
      ResponseModel::class.java, setOf(), "response")

  /** Convert a tag value to an object value for [recentProductList]. */
  private val nullableListOfProductRelatedModelAdapter: JsonAdapter<List<ProductRelatedModel>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java, ProductRelatedModel::class.java),
      setOf(), "recentProductList")

  override fun toString(): String = "GeneratedJsonAdapter(AllRecentProductModel1)"

  override fun fromJson(reader: JsonReader): AllRecentProductModel1 {
    var _rcResp: ResponseModel? = null
    var _rcData: List<ProductRelatedModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> _rcResp = nullableResponseModelAdapter.fromJson(reader)
        // A missing or null "data" leaves the list null, while [] yields an empty list.
        1 -> _rcData = nullableListOfProductRelatedModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction happens only after endObject, so malformed input fails before any model is
    // returned.
    return AllRecentProductModel1(_rcResp, _rcData)
  }

  override fun toJson(writer: JsonWriter, value: AllRecentProductModel1?) {
    // Only a non-null model can be written; for nullable output this adapter must be wrapped.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value.response)
    writer.name("data")
    nullableListOfProductRelatedModelAdapter.toJson(writer, value.recentProductList)
    writer.endObject()
  }
}
