/*
 * Maps FeedbackResponse to and from a JSON object with response and meta keys, using Moshi's
 * adapters for ResponseModel and Meta to handle the nested values. fromJson accepts extra keys and
 * any key order but throws when either key is null or missing; toJson always emits both.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FeedbackResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta")

  private val responseModelAdapter: JsonAdapter<ResponseModel> =
      moshi.adapter(ResponseModel::class.java, emptySet(),
      "response")
  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")

  override fun toString(): String = "GeneratedJsonAdapter(FeedbackResponse)"

  /**
   * Locals stay null until their key is read, which is how missing keys are detected after
   * endObject.
   */
  override fun fromJson(reader: JsonReader): FeedbackResponse {
    var responseModel: ResponseModel? = null
    var meta: Meta? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> responseModel = responseModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("response", "response", reader)
        1 -> meta = metaAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("meta", "meta", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Example: {"response":{...}} alone closes cleanly here, then meta is still null and
    // missingProperty throws naming meta.
    reader.endObject()
    return FeedbackResponse(
        response = responseModel ?: throw Util.missingProperty("response", "response", reader),
        meta = meta ?: throw Util.missingProperty("meta", "meta", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: FeedbackResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in response, meta order regardless of the order they were read in.
    writer.beginObject()
    writer.name("response")
    responseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    metaAdapter.toJson(writer, value.meta)
    writer.endObject()
  }
}
