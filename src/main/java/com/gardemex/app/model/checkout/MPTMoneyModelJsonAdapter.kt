/*
 * Maps MPTMoneyModel to and from a three-key JSON object. fromJson hands "response" and "meta" to
 * adapters that Moshi supplies for ResponseModel and Meta, reads "data" as a string and skips any
 * other key. toJson emits the three keys in the same order.
 */
package com.gardemex.app.model.checkout

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MPTMoneyModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MPTMoneyModel>() {

  private val options: JsonReader.Options = JsonReader.Options.of(
    "response",
    "meta",
    "data"
  )

  /**
   * These adapters are fetched once, at construction, so the Moshi instance passed in must already
   * be able to build adapters for ResponseModel and Meta.
   */
  private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> = moshi.adapter<ResponseModel?>(
    ResponseModel::class.java,
    emptySet(), "response"
  )

  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter<Meta?>(
    Meta::class.java,
    emptySet(),
    "meta"
  )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
    String::class.java,
    emptySet(), "data"
  )

  override fun toString(): String = "GeneratedJsonAdapter(MPTMoneyModel)"

  override fun fromJson(reader: JsonReader): MPTMoneyModel {
    // A key missing from the input leaves the matching property null.
    var responseModel: ResponseModel? = null
    var meta: Meta? = null
    var data: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> responseModel = nullableResponseModelAdapter.fromJson(reader)
        1 -> meta = nullableMetaAdapter.fromJson(reader)
        // "data" goes through the string adapter, so the payload has to be a JSON string rather
        // than a nested object.
        2 -> data = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MPTMoneyModel(
      response = responseModel,
      meta = meta,
      data = data
    )
  }

  /**
   * A null model is rejected with NullPointerException; wrap this adapter in nullSafe to allow
   * null.
   */
  override fun toJson(writer: JsonWriter, value: MPTMoneyModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value.meta)
    writer.name("data")
    nullableStringAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
