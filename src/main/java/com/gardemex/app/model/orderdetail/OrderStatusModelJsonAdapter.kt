/*
 * Reads and writes OrderStatusModel as a JSON object with keys allow_cancel and cancel_reason.
 * Moshi builds the reason-list adapter from a parameterized List<ReasonModel> type, and that
 * adapter gets its per-element ReasonModel adapter from the same Moshi instance.
 */
package com.gardemex.app.model.orderdetail

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class OrderStatusModelJsonAdapter(moshi: Moshi) : JsonAdapter<OrderStatusModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("allow_cancel", "cancel_reason")

  /**
   * The boxed Boolean lets a JSON null in allow_cancel map to a null allowCancel.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "allowCancel")

  /**
   * Types.newParameterizedType keeps the element type, which List::class.java alone would lose to
   * erasure.
   */
  private val nullableListOfReasonModelAdapter: JsonAdapter<List<ReasonModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ReasonModel::class.java),
      emptySet(), "reasonList")

  public override fun fromJson(reader: JsonReader): OrderStatusModel {
    var allowCancel: Boolean? = null
    var reasonList: List<ReasonModel>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> allowCancel = nullableBooleanAdapter.fromJson(reader)
        // An empty JSON array gives an empty list, while a null or missing cancel_reason leaves
        // reasonList null.
        1 -> reasonList = nullableListOfReasonModelAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderStatusModel(
        allowCancel = allowCancel,
        reasonList = reasonList
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OrderStatusModel?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("allow_cancel")
    nullableBooleanAdapter.toJson(writer, value_.allowCancel)
    writer.name("cancel_reason")
    nullableListOfReasonModelAdapter.toJson(writer, value_.reasonList)
    writer.endObject()
  }

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("OrderStatusModel").append(')') }
}
