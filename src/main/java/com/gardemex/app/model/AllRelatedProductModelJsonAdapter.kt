/*
 * Converts AllRelatedProductModel to and from a JSON object with "response" and "data" keys, the
 * latter mapped to relatedData. Each key has its own nullable delegate adapter obtained from Moshi
 * at construction. Reading fills two locals while scanning keys, skips unknown ones and builds the
 * model after endObject. Writing always emits "response" then "data" through the same delegates.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AllRelatedProductModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<AllRelatedProductModel>() {
  /**
   * Index 0 is "response" and index 1 is "data", matching the when branches in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("response", "data")

  /** Convert a tag value to an object value for [response]. */
  private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> = moshi.adapter(
      ResponseModel::class.java, setOf(), "response")

  /** Convert a tag value to an object value for [relatedData]. */
  private val nullableRelatedProductModelAdapter: JsonAdapter<RelatedProductModel?> =
      moshi.adapter(RelatedProductModel::class.java, setOf(), "relatedData")

  override fun toString(): String = "GeneratedJsonAdapter(AllRelatedProductModel)"

  override fun fromJson(reader: JsonReader): AllRelatedProductModel {
    var _rcResp: ResponseModel? = null
    var _rcData: RelatedProductModel? = null
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> _rcResp = nullableResponseModelAdapter.fromJson(reader)
        // Nested parsing is delegated whole, so any error inside the related payload surfaces from
        // this call.
        1 -> _rcData = nullableRelatedProductModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both arguments are nullable, so an object with neither key still produces a model.
    return AllRelatedProductModel(_rcResp, _rcData)
  }

  override fun toJson(writer: JsonWriter, value: AllRelatedProductModel?) {
    // A null model throws instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value.response)
    writer.name("data")
    nullableRelatedProductModelAdapter.toJson(writer, value.relatedData)
    writer.endObject()
  }
}
