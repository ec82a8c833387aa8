/*
 * Converts between JSON objects and BrivaTroBrandResponse, delegating each of the three nested
 * values to an adapter Moshi supplies for its type. fromJson reads keys in any order, keeps the
 * last value seen for a repeated key, and skips keys it does not know. Only after the object
 * closes does it check that all three were found. toJson writes the keys back in a fixed order.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.home.BrivaTroBrand
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BrivaTroBrandResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<BrivaTroBrandResponse>() {
  /**
   * Indices 0, 1 and 2 returned by selectName follow the order of these names, so reordering them
   * here means reordering the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  /**
   * Nested adapters are looked up once per adapter instance, with no qualifier annotations.
   */
  private val responseModelAdapter: JsonAdapter<ResponseModel> =
      moshi.adapter(ResponseModel::class.java, emptySet(),
      "response")
  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")
  private val brivaTroBrandAdapter: JsonAdapter<BrivaTroBrand> =
      moshi.adapter(BrivaTroBrand::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): BrivaTroBrandResponse {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var data: BrivaTroBrand? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a JSON null fails at once, unlike an absent key, which fails only
        // after the object is read.
        0 -> response = responseModelAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("response", "response", reader)
        1 -> meta = metaAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("meta", "meta", reader)
        2 -> data = brivaTroBrandAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("data", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BrivaTroBrandResponse(
        response = response ?: throw Util.missingProperty("response", "response", reader),
        meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
        data = data ?: throw Util.missingProperty("data", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BrivaTroBrandResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    responseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    metaAdapter.toJson(writer, value.meta)
    writer.name("data")
    brivaTroBrandAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(BrivaTroBrandResponse)"
}
