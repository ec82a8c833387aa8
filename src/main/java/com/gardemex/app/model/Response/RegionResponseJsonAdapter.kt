/*
 * Converts RegionResponse to and from a JSON object with the keys response, meta and data, passing
 * each value to the adapter Moshi supplies for its type. Reading accepts the keys in any order,
 * skips unknown keys and fails if any of the three is null or absent. Writing emits the three keys
 * in a fixed order.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.RegionModel
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RegionResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RegionResponse>() {
  /**
   * Key indices 0, 1 and 2 here are the branch numbers matched in fromJson, so the two orders must
   * stay aligned.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val responseModelAdapter: JsonAdapter<ResponseModel> = moshi.adapter(ResponseModel::class.java, emptySet(), "response")

  private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")

  /**
   * Types.newParameterizedType keeps the element type, so Moshi returns an adapter that decodes
   * each array entry as a RegionModel.
   */
  private val listOfRegionModelAdapter: JsonAdapter<List<RegionModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RegionModel::class.java),
      emptySet(), "data")

  override fun toString(): String = "GeneratedJsonAdapter(RegionResponse)"

  override fun fromJson(reader: JsonReader): RegionResponse {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var `data`: List<RegionModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> response = responseModelAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("response", "response", reader)
        1 -> meta = metaAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("meta", "meta", reader)
        // A repeated key overwrites the earlier value; two data arrays in one object leave only
        // the second.
        2 -> `data` = listOfRegionModelAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("data", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after the whole object is read; for {"meta":{},"data":[]} the first
    // check throws because response never appeared.
    return RegionResponse(
        response = response ?: throw Util.missingProperty("response", "response", reader),
        meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
        data = `data` ?: throw Util.missingProperty("data", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RegionResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    responseModelAdapter.toJson(writer, value.response)
    writer.name("meta")
    metaAdapter.toJson(writer, value.meta)
    writer.name("data")
    listOfRegionModelAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
