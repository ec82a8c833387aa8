/*
 * Converts between JSON objects with the keys name, dial_code and code and CountryCodes values,
 * using Moshi's streaming reader and writer. fromJson matches each key against the options table
 * and reads its value through a single shared String adapter. It builds the object only after the
 * closing brace, so all three keys must be present and non-null. toJson writes the same three keys
 * back in a fixed order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CountryCodesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CountryCodes>() {
  /**
   * The index order here drives the when branches in fromJson: 0 is name, 1 is dial_code and 2 is
   * code.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "dial_code", "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun fromJson(reader: JsonReader): CountryCodes? {
    reader.beginObject()

    var name: String? = null
    var dialCode: String? = null
    var code: String? = null
    // A repeated key overwrites the earlier value, so {"code":"A","code":"B"} ends with code B.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
              "name", reader)
        }
        1 -> {
          dialCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dial_code", "dial_code",
              reader)
        }
        2 -> {
          code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key that never appeared throws here; for example, an object holding only name and code
    // fails on dial_code.
    return CountryCodes(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        dialCode = dialCode ?: throw Util.missingProperty("dial_code", "dial_code", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CountryCodes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("dial_code")
    stringAdapter.toJson(writer, value.dialCode)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CountryCodes)"
}
