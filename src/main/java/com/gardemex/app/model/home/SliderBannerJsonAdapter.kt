/*
 * Reads and writes SliderBanner as a flat JSON object through Moshi's streaming API, using the
 * same pattern as the product adapter. selectName maps each known key to an index, and unknown
 * keys are skipped together with their values. Values are decoded by shared nullable Int and
 * String delegates. All seven properties start as null, so a missing key never stops decoding.
 * toJson emits the seven keys in declaration order.
 */
package com.gardemex.app.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

internal class SliderBannerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SliderBanner>() {
  /**
   * Positions 0 to 6 here must match the when branches; for example "youtube_id" is index 5 and
   * fills youtubeId.
   */
  val options: JsonReader.Options = JsonReader.Options.of("id", "name", "banner_type", "banner_type_name", "bannerable_id", "youtube_id", "image_url")

  /**
   * Only id uses the Int delegate; bannerable_id and youtube_id are read through the String
   * delegate.
   */
  val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

  val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): SliderBanner {
    var id: Int? = null
    var name: String? = null
    var bannerType: String? = null
    var bannerTypeName: String? = null
    var bannerableId: String? = null
    var youtubeId: String? = null
    var imageUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> bannerType = nullableStringAdapter.fromJson(reader)
        3 -> bannerTypeName = nullableStringAdapter.fromJson(reader)
        4 -> bannerableId = nullableStringAdapter.fromJson(reader)
        5 -> youtubeId = nullableStringAdapter.fromJson(reader)
        6 -> imageUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // The banner is built only after endObject, from whatever values the loop saw.
    return SliderBanner(
        id   = id,
        name = name,
        bannerType = bannerType,
        bannerTypeName = bannerTypeName,
        bannerableId = bannerableId,
        youtubeId = youtubeId,
        imageUrl = imageUrl
        )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter,
      value: SliderBanner?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("banner_type")
    nullableStringAdapter.toJson(writer, value.bannerType)
    writer.name("banner_type_name")
    nullableStringAdapter.toJson(writer, value.bannerTypeName)
    writer.name("bannerable_id")
    nullableStringAdapter.toJson(writer, value.bannerableId)
    writer.name("youtube_id")
    nullableStringAdapter.toJson(writer, value.youtubeId)
    writer.name("image_url")
    nullableStringAdapter.toJson(writer, value.imageUrl)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(SliderBanner)"
  }
}
