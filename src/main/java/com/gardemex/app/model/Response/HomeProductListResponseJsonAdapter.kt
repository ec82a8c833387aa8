/*
 * Maps HomeProductListResponse to and from a JSON object with the keys response, meta and data.
 * The nested adapters are resolved from Moshi once and reused on every call. fromJson walks the
 * keys in whatever order they arrive and stores each decoded value in a nullable local. It skips
 * keys it does not know and throws if a required key was null or missing. toJson always writes
 * response, then meta, then data.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.home.HomeProductListModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HomeProductListResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<HomeProductListResponse>() {
  /**
   * This order must stay in step with the when branches in fromJson, because selectName returns
   * the position of the matched name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val responseModelAdapter: JsonAdapter<ResponseModel> =
      moshi.adapter(ResponseModel::class.java, emptySet(), "response")

  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")

  private val homeProductListModelAdapter: JsonAdapter<HomeProductListModel> =
      moshi.adapter(HomeProductListModel::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): HomeProductListResponse {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var data: HomeProductListModel? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Each branch rejects an explicit JSON null straight away. When a key is repeated, the
        // last occurrence wins.
        0 -> response = responseModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response",
            "response", reader)
        1 -> meta = metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta", "meta", reader)
        2 -> data = homeProductListModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("data", "data", reader)
        -1 -> {
          // Unknown name: skip it and its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are detected only after the whole object has been consumed, so the reader is
    // already past the closing brace when this throws.
    return HomeProductListResponse(response ?: throw Util.missingProperty("response", "response",
        reader), meta ?: throw Util.missingProperty("meta", "meta", reader), data ?:
        throw Util.missingProperty("data", "data", reader))
  }

  override fun toJson(writer: JsonWriter, value: HomeProductListResponse?) {
    // Passing null throws, so a caller that needs to write null values must wrap this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("response")
    responseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    metaAdapter.toJson(writer, value.meta)
    writer.name("data")
    homeProductListModelAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(")
      append("HomeProductListResponse")
      append(')')
    }
}
