/*
 * Converts DataPlanHistoryModel to and from JSON with Moshi's streaming reader and writer.
 * fromJson starts every property as null, assigns those whose key appears, skips unknown keys and
 * constructs the model after endObject. toJson writes all eight keys in declaration order.
 */
package com.gardemex.app.model.agent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class DataPlanHistoryModelJsonAdapter(moshi: Moshi) : JsonAdapter<DataPlanHistoryModel>() {

  /**
   * selectName returns a name's position in this list, so "deduct_amount" yields 5 and maps to
   * deductAmount; reordering this list requires renumbering the when branches below.
   */
  public val options: JsonReader.Options = JsonReader.Options.of("id", "vid", "status", "type", "amount", "deduct_amount",
      "phone_number", "created_at")

  /**
   * javaObjectType requests the boxed Integer, so a JSON null for id decodes to null instead of
   * failing as a primitive int would.
   */
  public val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

  /**
   * This one String adapter instance serves all seven String properties, not only vid.
   */
  public val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "vid")

  override fun toString(): String = "GeneratedJsonAdapter(DataPlanHistoryModel)"

  override fun fromJson(reader: JsonReader): DataPlanHistoryModel {
    reader.beginObject()
    var id: Int? = null
    var vid: String? = null
    var status: String? = null
    var type: String? = null
    var amount: String? = null
    var deductAmount: String? = null
    var phoneNumber: String? = null
    var createdAt: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the reader
          // stays aligned on the next name.
          reader.skipValue()
        }
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> vid = nullableStringAdapter.fromJson(reader)
        2 -> status = nullableStringAdapter.fromJson(reader)
        3 -> type = nullableStringAdapter.fromJson(reader)
        4 -> amount = nullableStringAdapter.fromJson(reader)
        5 -> deductAmount = nullableStringAdapter.fromJson(reader)
        6 -> phoneNumber = nullableStringAdapter.fromJson(reader)
        7 -> createdAt = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return DataPlanHistoryModel(
        id = id,
        vid = vid,
        status = status,
        type = type,
        amount = amount,
        deductAmount = deductAmount,
        phoneNumber = phoneNumber,
        createdAt = createdAt
        )
  }

  override fun toJson(writer: JsonWriter, value: DataPlanHistoryModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written even when a property is null; whether a null pair appears in the output
    // depends on the writer's serializeNulls setting.
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("vid")
    nullableStringAdapter.toJson(writer, value.vid)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("amount")
    nullableStringAdapter.toJson(writer, value.amount)
    writer.name("deduct_amount")
    nullableStringAdapter.toJson(writer, value.deductAmount)
    writer.name("phone_number")
    nullableStringAdapter.toJson(writer, value.phoneNumber)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.createdAt)
    writer.endObject()
  }
}
