/*
 * Reads and writes HomeBrandProductResponse as a JSON object keyed response, meta and data. Each
 * nested value is delegated to an adapter looked up from Moshi when the adapter is built. While
 * the keys stream past in any order, fromJson fills three nullable locals, ignores unrecognised
 * keys and validates presence only after endObject. toJson emits the three keys in one fixed order
 * and accepts no null.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.SubBrandProductModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HomeBrandProductResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<HomeBrandProductResponse>() {
  /**
   * The position of each name here is the index that selectName returns: response 0, meta 1, data
   * 2. Unmatched names give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val responseModelAdapter: JsonAdapter<ResponseModel> =
      moshi.adapter(ResponseModel::class.java, emptySet(), "response")

  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")

  private val subBrandProductModelAdapter: JsonAdapter<SubBrandProductModel> =
      moshi.adapter(SubBrandProductModel::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): HomeBrandProductResponse {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var data: SubBrandProductModel? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> response = responseModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response",
            "response", reader)
        1 -> meta = metaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meta", "meta", reader)
        // A JSON null for data throws immediately. A second data key replaces the first value.
        2 -> data = subBrandProductModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("data", "data", reader)
        -1 -> {
          // Unknown name: skip it and its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks for presence happen only here, so any absent key throws even if the rest of the
    // object parsed well.
    return HomeBrandProductResponse(response ?: throw Util.missingProperty("response", "response", reader),
        meta ?: throw Util.missingProperty("meta", "meta", reader), data ?: throw
            Util.missingProperty("data", "data", reader))
  }

  override fun toJson(writer: JsonWriter, value: HomeBrandProductResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("response")
    responseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    metaAdapter.toJson(writer, value.meta)
    writer.name("data")
    subBrandProductModelAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  /**
   * The initial capacity fits the result exactly: 21 characters of prefix, plus 24 for the type
   * name, plus 1 for the parenthesis, makes 46.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(")
      append("HomeBrandProductResponse")
      append(')')
    }
}
