/*
 * Reads and writes AllOrderStatusModel as a JSON object with keys response, meta and data, where
 * data fills orderStatus. Each part goes to its own adapter from the Moshi instance, so the nested
 * OrderStatusModel is parsed by that type's adapter and then on into its reason list.
 */
package com.gardemex.app.model.orderdetail

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AllOrderStatusModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllOrderStatusModel>() {
  /**
   * selectName returns 0, 1 and 2 for response, meta and data, in that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

  private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
      moshi.adapter(ResponseModel::class.java, emptySet(), "response")

  private val nullableMetaAdapter: JsonAdapter<Meta?> = moshi.adapter(Meta::class.java, emptySet(),
      "meta")

  private val nullableOrderStatusModelAdapter: JsonAdapter<OrderStatusModel?> =
      moshi.adapter(OrderStatusModel::class.java, emptySet(), "orderStatus")

  public override fun fromJson(reader: JsonReader): AllOrderStatusModel {
    var response: ResponseModel? = null
    var meta: Meta? = null
    var orderStatus: OrderStatusModel? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> response = nullableResponseModelAdapter.fromJson(reader)
        1 -> meta = nullableMetaAdapter.fromJson(reader)
        2 -> orderStatus = nullableOrderStatusModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AllOrderStatusModel(
        response = response,
        meta = meta,
        orderStatus = orderStatus
    )
  }

  /**
   * A null model throws. A null part is still passed to its adapter, and whether its key is
   * written then depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: AllOrderStatusModel?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    nullableResponseModelAdapter.toJson(writer, value_.response)
    writer.name("meta")
    nullableMetaAdapter.toJson(writer, value_.meta)
    writer.name("data")
    nullableOrderStatusModelAdapter.toJson(writer, value_.orderStatus)
    writer.endObject()
  }

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("AllOrderStatusModel").append(')') }
}
