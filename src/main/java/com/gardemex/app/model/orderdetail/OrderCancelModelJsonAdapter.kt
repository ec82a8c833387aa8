/*
 * Reads and writes OrderCancelModel as a JSON object with keys response and meta, handing each to
 * an adapter fetched from the Moshi instance at construction. It matches
 * AllOrderStatusModelJsonAdapter without the data key, so a data field in the input is skipped as
 * unknown.
 */
package com.gardemex.app.model.orderdetail

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class OrderCancelModelJsonAdapter(moshi: Moshi) : JsonAdapter<OrderCancelModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta")

  private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
      moshi.adapter(ResponseModel::class.java, emptySet(), "response")

  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java, emptySet(),
      "meta")

  public override fun fromJson(reader: JsonReader): OrderCancelModel {
    var response: ResponseModel? = null
    var meta: Meta? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for response, 1 for meta and -1 for any other key. A repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> response = nullableResponseModelAdapter.fromJson(reader)
        1 -> meta = nullableMetaAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderCancelModel(
        response = response,
        meta = meta
    )
  }

  /**
   * A null model throws. Callers that must write null wrap this adapter in nullSafe, as the
   * message says.
   */
  public override fun toJson(writer: JsonWriter, value_: OrderCancelModel?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value_.response)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value_.meta)
    writer.endObject()
  }

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("OrderCancelModel").append(')') }
}
