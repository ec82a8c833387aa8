/*
 * Converts KBZPayOrderModel to and from a JSON object whose snake_case keys map onto its eight
 * nullable properties. fromJson walks the object key by key and matches each name against the
 * options table. It sends each value to one of two shared adapters, one for strings and one for
 * boxed integers, then builds the model from whatever was collected. toJson writes the same eight
 * keys back in a fixed order.
 */
package com.gardemex.app.model.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class KBZPayOrderModelJsonAdapter(
  moshi: Moshi
) :
  JsonAdapter<KBZPayOrderModel>() {
  /**
   * The position of each name here is the index that selectName returns, and the when branches in
   * fromJson depend on it, so inserting a name shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "merch_order_id",
    "title", "total_amount",
    "trade_type",
    "trans_currency",
    "customer_name",
    "order_id",
    "phone_no"
  )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
    String::class.java,
    emptySet(), "merch_order_id"
  )

  /**
   * javaObjectType asks for the boxed Integer so the adapter can carry null; this one adapter
   * serves both total_amount and order_id.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(
    Int::class.javaObjectType,
    emptySet(), "total_amount"
  )

  override fun toString(): String = "GeneratedJsonAdapter(KBZPayOrderModel)"

  override fun fromJson(reader: JsonReader): KBZPayOrderModel {
    // Each slot starts null, so a key absent from the JSON leaves that property null, and a key
    // that appears twice keeps its later value.
    var merchOrderId: String? = null
    var title: String? = null
    var totalAmount: Int? = null
    var tradeType: String? = null
    var transCurrency: String? = null
    var customerName: String? = null
    var orderId: Int? = null
    var phoneNo: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Example: for {"total_amount": 1500, "extra": 1}, the first name gives index 2 and
      // totalAmount becomes 1500, while the second gives -1 and is skipped.
      when (reader.selectName(options)) {
        0 -> merchOrderId = nullableStringAdapter.fromJson(reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> totalAmount = nullableIntAdapter.fromJson(reader)
        3 -> tradeType = nullableStringAdapter.fromJson(reader)
        4 -> transCurrency = nullableStringAdapter.fromJson(reader)
        5 -> customerName = nullableStringAdapter.fromJson(reader)
        6 -> orderId = nullableIntAdapter.fromJson(reader)
        7 -> phoneNo = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping only the name would leave the reader on the unknown value, so both calls are
          // needed before the loop asks for the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return KBZPayOrderModel(
      merchOrderId = merchOrderId,
      title = title,
      totalAmount = totalAmount,
      tradeType = tradeType,
      transCurrency = transCurrency,
      customerName = customerName,
      orderId = orderId,
      phoneNo = phoneNo
    )
  }

  /**
   * Throws rather than writing JSON null. Otherwise all eight keys are written every time, in this
   * order, and whether a pair with a null value appears in the output is left to the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: KBZPayOrderModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("merch_order_id")
    nullableStringAdapter.toJson(writer, value.merchOrderId)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("total_amount")
    nullableIntAdapter.toJson(writer, value.totalAmount)
    writer.name("trade_type")
    nullableStringAdapter.toJson(writer, value.tradeType)
    writer.name("trans_currency")
    nullableStringAdapter.toJson(writer, value.transCurrency)
    writer.name("customer_name")
    nullableStringAdapter.toJson(writer, value.customerName)
    writer.name("order_id")
    nullableIntAdapter.toJson(writer, value.orderId)
    writer.name("phone_no")
    nullableStringAdapter.toJson(writer, value.phoneNo)
    writer.endObject()
  }
}
