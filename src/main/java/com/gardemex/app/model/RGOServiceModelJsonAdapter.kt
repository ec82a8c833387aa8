/*
 * Reads and writes RGOServiceModel as a JSON object with the keys "icon" and "title", both
 * required. While scanning keys, fromJson collects the two values in nullable locals. It rejects
 * an explicit null at once and a missing key only after the object closes, then builds the model.
 * toJson writes both keys.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RGOServiceModelJsonAdapter(moshi: Moshi) : JsonAdapter<RGOServiceModel>() {

  private val options = JsonReader.Options.of("icon",
      "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "icon")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun toString(): String = "GeneratedJsonAdapter(RGOServiceModel)"

  override fun fromJson(reader: JsonReader): RGOServiceModel {
    var icon: Int? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null result fails immediately through Util.unexpectedNull, naming the property and the
        // reader's path, instead of being stored.
        0 -> icon = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("icon", "icon", reader)
        1 -> title = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("title", "title", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only reached after the whole object is read. A key that never appeared, such as icon in
    // {"title":"x"}, throws Util.missingProperty here.
    return RGOServiceModel(
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RGOServiceModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    intAdapter.toJson(writer, value.icon)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}
