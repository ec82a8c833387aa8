/*
 * Reads and writes TopUpFailModel as a JSON object with Moshi, using one nullable string adapter
 * for all four fields. fromJson fills locals by the name's index in options, leaves any missing
 * field null and skips names it does not know. It then calls the constructor directly, since no
 * field has a default. toJson writes the four names in a fixed order.
 */
package com.gardemex.app.model.agent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A `JsonAdapter` for [TopUpFailModel] with Moshi.
 */
class TopUpFailModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TopUpFailModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type",
      "amount", "description", "created_at")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java, emptySet(), "type")

  override fun toString(): kotlin.String = buildString(46) {
      append("GeneratedJsonAdapter(").append("TopUpFailModel").append(')')
  }

  override fun fromJson(reader: JsonReader): TopUpFailModel {
    var type: String? = null
    var amount: String? = null
    var description: String? = null
    var createdAt: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for names not in options, so the name and its whole value are
      // skipped, nested content included.
      when (reader.selectName(options)) {
        0 -> type = nullableStringAdapter.fromJson(reader)
        1 -> amount = nullableStringAdapter.fromJson(reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> createdAt = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TopUpFailModel(
      type = type,
      amount = amount,
      description = description,
      cratedAt = createdAt
    )
  }

  override fun toJson(writer: JsonWriter, value: TopUpFailModel?) {
    // A null model is refused; callers that need to write null must wrap the adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("amount")
    nullableStringAdapter.toJson(writer, value.amount)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value.cratedAt)
    writer.endObject()
  }
}
