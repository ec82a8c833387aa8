/*
 * Moshi adapter that maps a JSON object holding one key, instalment_user_id, to and from
 * GuarantorInfoModel, with intAdapter handling the value. fromJson ignores every other key and
 * fails if the id is null or absent. toJson writes an object with only that key.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GuarantorInfoModelJsonAdapter(moshi: Moshi) : JsonAdapter<GuarantorInfoModel>() {
  val options: JsonReader.Options = JsonReader.Options.of("instalment_user_id")

  val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "instalment_user_id")

  override fun toString(): String = "GeneratedJsonAdapter(GuarantorInfoModel)"

  override fun fromJson(reader: JsonReader): GuarantorInfoModel {
    reader.beginObject()
    var instalmentUserId: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Skipping the name and then its value leaves the reader on the next key or on the
          // closing brace.
          reader.skipName()
          reader.skipValue()
        }
        // With one key in options, selectName can return only -1 or 0, so the else branch below is
        // never taken.
        0 -> instalmentUserId = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("instalment_user_id",
            "instalment_user_id", reader)
        else -> continue
      }
    }
    reader.endObject()
    return GuarantorInfoModel(
        instalmentUserId = instalmentUserId ?: throw Util.missingProperty("instalment_user_id",
            "instalment_user_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: GuarantorInfoModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("instalment_user_id")
    this.intAdapter.toJson(writer, value.instalmentUserId)
    writer.endObject()
  }
}
