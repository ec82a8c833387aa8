/*
 * Converts HomeBannerResponse to and from a JSON object with the keys response, meta and data.
 * Each value goes to a nested adapter that is fetched from the Moshi instance once, at
 * construction. fromJson collects the three values into nullable locals while it scans the keys in
 * any order, and it builds the object only after the closing brace. toJson writes the keys back in
 * a fixed order.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.home.HomeBanner
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HomeBannerResponseJsonAdapter(moshi: Moshi) : JsonAdapter<HomeBannerResponse>() {
  /**
   * selectName matches names against this list, so its order sets the indices 0, 1 and 2 that
   * fromJson switches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val responseModelAdapter: JsonAdapter<ResponseModel> =
      moshi.adapter(ResponseModel::class.java, emptySet(), "response")

  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")

  private val homeBannerAdapter: JsonAdapter<HomeBanner> =
      moshi.adapter(HomeBanner::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): HomeBannerResponse {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var data: HomeBanner? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If a key appears twice, the later value overwrites the earlier one. An explicit null
        // fails here at once instead of at construction.
        0 -> response = responseModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response",
            "response", reader)
        1 -> meta = metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta", "meta", reader)
        2 -> data = homeBannerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data", "data",
            reader)
        -1 -> {
          // Unknown name: skip it and its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null. For example, an object with only response
    // and meta throws here for data.
    return HomeBannerResponse(response ?: throw Util.missingProperty("response", "response", reader), meta ?:
        throw Util.missingProperty("meta", "meta", reader), data ?: throw Util.missingProperty("data",
          "data", reader))
  }

  override fun toJson(writer: JsonWriter, value: HomeBannerResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("response")
    responseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    metaAdapter.toJson(writer, value.meta)
    writer.name("data")
    homeBannerAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("HomeBannerResponse")
      append(')')
    }
}
