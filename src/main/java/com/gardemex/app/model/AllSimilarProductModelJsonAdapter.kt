/*
 * Converts AllSimilarProductModel to and from a JSON object keyed "response", "meta" and "data",
 * mapped to response, metaData and similarProductData. Three nullable delegates from the supplied
 * Moshi instance do the nested work. fromJson scans keys in any order, stores the last value per
 * known key and ignores unknown keys. Only after the object closes does it construct the model.
 * toJson writes the three names in a fixed order regardless of the order they were read in.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AllSimilarProductModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<AllSimilarProductModel>() {
  /**
   * selectName returns 0, 1 or 2 by position in this list, or -1 for any other key.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("response", "meta", "data")

  /** Convert a tag value to an object value for [response]. */
  private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> = moshi.adapter(
      ResponseModel::class.java, setOf(), "response")

  /** Convert a tag value to an object value for [metaData]. */
  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java, setOf(),
      "metaData")

  /** Convert a tag value to an object value for [similarProductData]. */
  private val nullableSimilarProductModelAdapter: JsonAdapter<SimilarProductModel?>
      = moshi.adapter(SimilarProductModel::class.java, setOf(), "similarProductData")

  override fun toString(): String = "GeneratedJsonAdapter(AllSimilarProductModel)"

  override fun fromJson(reader: JsonReader): AllSimilarProductModel {
    // These locals start null, so absent keys become null properties.
    var _rcResp: ResponseModel? = null
    var _rcMeta: Meta? = null
    var _rcData: SimilarProductModel? = null
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> _rcResp = nullableResponseModelAdapter.fromJson(reader)
        1 -> _rcMeta = nullableMetaAdapter.fromJson(reader)
        // For {"data": {...}, "response": {...}}, key order does not matter: each value lands in
        // its own local.
        2 -> _rcData = nullableSimilarProductModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No property is required, so the model is built without missing-key checks.
    return AllSimilarProductModel(_rcResp, _rcMeta, _rcData)
  }

  override fun toJson(writer: JsonWriter, value: AllSimilarProductModel?) {
    // Writing requires a non-null model; the check runs before beginObject, so no partial output
    // is produced.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value.metaData)
    writer.name("data")
    nullableSimilarProductModelAdapter.toJson(writer, value.similarProductData)
    writer.endObject()
  }
}
