/*
 * Converts BannerModel to and from a JSON object keyed "imageUrl" and "youtubeId". Because
 * imageUrl is non-null, fromJson enforces it twice: an explicit JSON null throws when it is read,
 * and a key that never appears throws once the object is closed. youtubeId accepts absent or null
 * values. toJson writes both names through a non-null and a nullable String adapter from the same
 * Moshi instance.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BannerModelJsonAdapter(moshi: Moshi) : JsonAdapter<BannerModel>() {
  /**
   * Index 0 is "imageUrl" and index 1 is "youtubeId", matching the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("imageUrl", "youtubeId")

  /** Convert a tag value to an object value for [imageUrl]. */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "imageUrl")

  /** Convert a tag value to an object value for [youtubeId]. */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "youtubeId")

  override fun toString(): String = "GeneratedJsonAdapter(BannerModel)"

  override fun fromJson(reader: JsonReader): BannerModel {
    var _rcImg: String? = null
    var _rcId: String? = null
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // For {"imageUrl": null} the delegate returns null, and unexpectedNull reports both the
          // property and the JSON name.
          _rcImg = stringAdapter.fromJson(reader)
              ?:
              throw Util.unexpectedNull("imageUrl", "imageUrl", reader)
        }

        // An absent or null youtubeId both leave _rcId null.
        1 -> _rcId = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"youtubeId":"x"}, _rcImg is still null here, so missingProperty throws; a duplicate
    // imageUrl keeps the last value.
    return BannerModel(
        _rcImg ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
        _rcId
    )
  }

  override fun toJson(writer: JsonWriter, value: BannerModel?) {
    // A null model is rejected before writing.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value.imageUrl)
    writer.name("youtubeId")
    nullableStringAdapter.toJson(writer, value.youtubeId)
    writer.endObject()
  }
}
