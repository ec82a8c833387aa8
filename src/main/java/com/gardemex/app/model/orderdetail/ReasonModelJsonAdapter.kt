/*
 * Reads and writes ReasonModel as a JSON object with keys id, note and note_en. One string adapter
 * from the Moshi instance serves all three fields.
 */
package com.gardemex.app.model.orderdetail

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ReasonModelJsonAdapter(moshi: Moshi) : JsonAdapter<ReasonModel>() {
  /**
   * selectName returns 0, 1 and 2 for id, note and noteEn.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "note", "note_en")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  public override fun fromJson(reader: JsonReader): ReasonModel {
    var id: String? = null
    var note: String? = null
    var noteEn: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The string adapter reads with nextString, so an id sent as a JSON number, such as 5,
        // arrives as the text "5".
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> note = nullableStringAdapter.fromJson(reader)
        2 -> noteEn = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReasonModel(
        id = id,
        note = note,
        noteEn = noteEn
    )
  }

  /**
   * A null model throws. Each null field is passed on to the string adapter, which writes a JSON
   * null subject to the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: ReasonModel?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("note")
    nullableStringAdapter.toJson(writer, value_.note)
    writer.name("note_en")
    nullableStringAdapter.toJson(writer, value_.noteEn)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ReasonModel").append(')') }
}
