/*
 * Converts BannerImageModel to and from a JSON object with three string keys. The init block
 * prepares the key table and a single nullable String adapter, which every field shares for both
 * reading and writing. fromJson fills a local for each recognised key and ignores the others.
 * toJson writes image_url, link_type and related_id in that order.
 */
package com.gardemex.app.model.shop

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class BannerImageModelJsonAdapter(moshi: Moshi) : JsonAdapter<BannerImageModel>() {
    val options: JsonReader.Options
    /**
     * One adapter serves all three fields because they share the type String?; the lookup in init
     * names only imageUrl.
     */
    val nullableStringAdapter: JsonAdapter<String?>
    override fun toString(): String {
        return "GeneratedJsonAdapter(BannerImageModel)"
    }

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): BannerImageModel? {
        reader.beginObject()
        var imageUrl: String? = null
        var linkType: String? = null
        var relatedId: String? = null
        while (reader.hasNext()) {
            // Indices follow the Options order: image_url=0, link_type=1, related_id=2.
            when (reader.selectName(options)) {
                0 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    linkType = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    relatedId = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Unlisted or absent keys leave their field null; for example {"image_url":"x","extra":1}
        // gives a model whose linkType and relatedId are null.
        return BannerImageModel(
                imageUrl = imageUrl,
                linkType = linkType,
                relatedId = relatedId)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: BannerImageModel?) {
        // A null model throws instead of being written as JSON null; wrap the adapter with
        // nullSafe() to allow null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("link_type")
        nullableStringAdapter.toJson(writer, value.linkType)
        writer.name("related_id")
        nullableStringAdapter.toJson(writer, value.relatedId)
        writer.endObject()
    }

    init {
        options = JsonReader.Options.of("image_url",
                "link_type",
                "related_id")
        nullableStringAdapter = moshi.adapter(
                String::class.java,
                emptySet(),
                "imageUrl")
    }
}
