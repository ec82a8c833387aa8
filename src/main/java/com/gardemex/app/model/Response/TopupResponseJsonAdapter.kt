/*
 * Reads and writes TopupResponse as a JSON object with the keys response and meta, passing each
 * value to the Moshi adapter for its type. It expects no data key; one that arrives is skipped
 * like any other unknown name.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TopupResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TopupResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta")

  private val responseModelAdapter: JsonAdapter<ResponseModel> = moshi.adapter(ResponseModel::class.java, emptySet(), "response")

  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")

  override fun toString(): String = "GeneratedJsonAdapter(TopupResponse)"

  override fun fromJson(reader: JsonReader): TopupResponse {
    var response: ResponseModel? = null
    var meta: Meta? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 when the key is not listed; for
      // {"data":[],"meta":{}} data takes -1 and is skipped, then meta takes 1.
      when (reader.selectName(options)) {
        0 -> response = responseModelAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("response", "response", reader)
        1 -> meta = metaAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("meta", "meta", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TopupResponse(
        response = response ?: throw Util.missingProperty("response", "response", reader),
        meta = meta ?: throw Util.missingProperty("meta", "meta", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TopupResponse?) {
    // A null value throws instead of writing a JSON null; callers that need nulls must wrap this
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    responseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    metaAdapter.toJson(writer, value.meta)
    writer.endObject()
  }
}
