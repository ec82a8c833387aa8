/*
 * Parses and writes DeleteAddressResponse, which has only response and meta keys, so any data key
 * in the input falls into the unknown-name branch and is discarded. Each value goes through the
 * nested Moshi adapter for its type. The presence of both keys is checked only after the whole
 * object has been read.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeleteAddressResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<DeleteAddressResponse>() {
  /**
   * With two names, selectName yields 0 or 1 for known keys and -1 otherwise.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta")

  private val responseModelAdapter: JsonAdapter<ResponseModel> =
      moshi.adapter(ResponseModel::class.java, emptySet(),
      "response")
  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")

  override fun toString(): String = "GeneratedJsonAdapter(DeleteAddressResponse)"

  override fun fromJson(reader: JsonReader): DeleteAddressResponse {
    var responseModel: ResponseModel? = null
    var meta: Meta? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> responseModel = responseModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("response", "response", reader)
        // If meta appears twice, the second value overwrites the first.
        1 -> meta = metaAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("meta", "meta", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeleteAddressResponse(
        response = responseModel ?: throw Util.missingProperty("response", "response", reader),
        meta = meta ?: throw Util.missingProperty("meta", "meta", reader)
    )
  }

  /**
   * Output always contains both keys in response, meta order; a null value throws instead of
   * writing null.
   */
  override fun toJson(writer: JsonWriter, value: DeleteAddressResponse?) {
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
