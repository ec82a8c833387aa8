/*
 * Reads and writes CheckUserResponse JSON: the response, meta and data keys each map to one
 * constructor parameter and are parsed by their own Moshi adapter. Values collect in nullable
 * locals while the object is scanned, so key order in the input does not matter. A required key
 * that never appeared is reported by name once the object is closed. Writing is the reverse,
 * always in response, meta, data order.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.CheckUser
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckUserResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CheckUserResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val responseModelAdapter: JsonAdapter<ResponseModel> =
      moshi.adapter(ResponseModel::class.java, emptySet(),
      "response")
  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")
  private val checkUserAdapter: JsonAdapter<CheckUser> =
      moshi.adapter(CheckUser::class.java, emptySet(),
      "data")

  override fun toString(): String = "GeneratedJsonAdapter(CheckUserResponse)"

  override fun fromJson(reader: JsonReader): CheckUserResponse {
    var responseModel: ResponseModel? = null
    var meta: Meta? = null
    var checkUser: CheckUser? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: for {"meta":{...},"extra":1,"response":{...},"data":{...}} the name "extra"
      // matches no option, gives -1 and is skipped with its value, while the other three fill
      // their locals.
      when (reader.selectName(options)) {
        0 -> responseModel = responseModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("response", "response", reader)
        1 -> meta = metaAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("meta", "meta", reader)
        2 -> checkUser = checkUserAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("data", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If, say, "data" never appeared, checkUser is still null here and missingProperty throws for
    // "data".
    return CheckUserResponse(
        response = responseModel ?: throw Util.missingProperty("response", "response", reader),
        meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
        data = checkUser ?: throw Util.missingProperty("data", "data", reader)
    )
  }

  /**
   * A null value is rejected rather than written as JSON null; nullSafe() wraps the adapter to
   * allow that.
   */
  override fun toJson(writer: JsonWriter, value: CheckUserResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    responseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    metaAdapter.toJson(writer, value.meta)
    writer.name("data")
    checkUserAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
