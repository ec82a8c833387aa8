/*
 * Converts KBZPayTempModel to and from a JSON object with the keys order_id, order_info, timestamp
 * and sign. Every field is nullable, so reading never fails for a missing key or a JSON null.
 * Either case simply leaves that field null.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class KBZPayTempModelJsonAdapter(moshi: Moshi) : JsonAdapter<KBZPayTempModel>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("order_id", "order_info", "timestamp", "sign")

  /**
   * A single nullable String adapter handles all four fields and passes JSON null through as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "order_id")

  override fun toString(): String = "GeneratedJsonAdapter(KBZPayTempModel)"

  override fun fromJson(reader: JsonReader): KBZPayTempModel {
    reader.beginObject()
    var orderId: String? = null
    var orderInfo: String? = null
    var timestamp: String? = null
    var sign: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A repeated key keeps its last value. An absent key keeps the initial null.
        0 -> orderId = nullableStringAdapter.fromJson(reader)
        1 -> orderInfo = nullableStringAdapter.fromJson(reader)
        2 -> timestamp = nullableStringAdapter.fromJson(reader)
        3 -> sign = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return KBZPayTempModel(
        orderId,
        orderInfo,
        timestamp,
        sign
    )
  }

  /**
   * All four names are written in a fixed order. Whether a null field appears as null or is
   * dropped depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: KBZPayTempModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order_id")
    nullableStringAdapter.toJson(writer, value.orderId)
    writer.name("order_info")
    nullableStringAdapter.toJson(writer, value.orderInfo)
    writer.name("timestamp")
    nullableStringAdapter.toJson(writer, value.timestamp)
    writer.name("sign")
    nullableStringAdapter.toJson(writer, value.sign)
    writer.endObject()
  }
}
