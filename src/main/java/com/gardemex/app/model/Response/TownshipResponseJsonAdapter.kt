/*
 * Converts TownshipResponse to and from a JSON object holding response, meta and a data array of
 * townships. fromJson walks the object key by key into three local holders and builds the result
 * only once all three are set. toJson writes the same three keys in order through the matching
 * child adapters.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.TownshipModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TownshipResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TownshipResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val responseModelAdapter: JsonAdapter<ResponseModel> = moshi.adapter(ResponseModel::class.java, emptySet(), "response")

  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")

  /**
   * The parameterized List type makes Moshi decode every array element with the TownshipModel
   * adapter.
   */
  private val listOfTownshipModelAdapter: JsonAdapter<List<TownshipModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TownshipModel::class.java),
      emptySet(), "data")

  override fun toString(): String = "GeneratedJsonAdapter(TownshipResponse)"

  override fun fromJson(reader: JsonReader): TownshipResponse {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var `data`: List<TownshipModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null on any known key throws at once, before the rest of the object is
        // read.
        0 -> response = responseModelAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("response", "response", reader)
        1 -> meta = metaAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("meta", "meta", reader)
        2 -> `data` = listOfTownshipModelAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("data", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TownshipResponse(
        response = response ?: throw Util.missingProperty("response", "response", reader),
        meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
        data = `data` ?: throw Util.missingProperty("data", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TownshipResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    responseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    metaAdapter.toJson(writer, value.meta)
    writer.name("data")
    // An empty township list is written as [] and reads back as an empty list, which passes the
    // presence check.
    listOfTownshipModelAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
