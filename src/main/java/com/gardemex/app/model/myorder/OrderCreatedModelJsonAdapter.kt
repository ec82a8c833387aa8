/*
 * Reads and writes OrderCreatedModel as a JSON object with keys date, timezone_type and timezone.
 * The child adapters come from the Moshi instance once, when this adapter is built, and every call
 * reuses them. One string adapter serves both text fields.
 */
package com.gardemex.app.model.myorder

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class OrderCreatedModelJsonAdapter(moshi: Moshi) : JsonAdapter<OrderCreatedModel>() {
  /**
   * The position of each name here is the index that selectName returns below. Reordering this
   * list without changing the when branches would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date", "timezone_type",
      "timezone")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "date")

  /**
   * The boxed Integer type lets a JSON null in timezone_type become a null timeZoneType instead of
   * failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "timeZoneType")

  public override fun fromJson(reader: JsonReader): OrderCreatedModel {
    var date: String? = null
    var timeZoneType: Int? = null
    var timeZone: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the last value wins. A key that never appears leaves its field
      // null.
      when (reader.selectName(options)) {
        0 -> date = nullableStringAdapter.fromJson(reader)
        1 -> timeZoneType = nullableIntAdapter.fromJson(reader)
        2 -> timeZone = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OrderCreatedModel(
        date = date,
        timeZoneType = timeZoneType,
        timeZone = timeZone
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OrderCreatedModel?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("date")
    nullableStringAdapter.toJson(writer, value_.date)
    writer.name("timezone_type")
    nullableIntAdapter.toJson(writer, value_.timeZoneType)
    writer.name("timezone")
    nullableStringAdapter.toJson(writer, value_.timeZone)
    writer.endObject()
  }

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("OrderCreatedModel").append(')') }
}
