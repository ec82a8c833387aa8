/*
 * Maps BrandCollectionColorModel to and from a JSON object with the keys bg_color and font_color.
 * One nullable String adapter serves both fields, though it is looked up under the bg_color name.
 * fromJson fills whichever keys appear and leaves the rest null. toJson writes both keys in a
 * fixed order.
 */
package com.gardemex.app.model.theme

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BrandCollectionColorModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BrandCollectionColorModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bg_color", "font_color")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "bg_color")

  override fun fromJson(reader: JsonReader): BrandCollectionColorModel? {
    reader.beginObject()
    var bgColor: String? = null
    var fontColor: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> bgColor = nullableStringAdapter.fromJson(reader)
        1 -> fontColor = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // selectName gives -1 for any other name without consuming it, so the name and its value
          // are both skipped before the loop continues.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BrandCollectionColorModel(
      bgColor = bgColor,
      fontColor = fontColor
    )
  }

  override fun toJson(writer: JsonWriter, value: BrandCollectionColorModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bg_color")
    nullableStringAdapter.toJson(writer, value.bgColor)
    writer.name("font_color")
    nullableStringAdapter.toJson(writer, value.fontColor)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(BrandCollectionColorModel)"
}
