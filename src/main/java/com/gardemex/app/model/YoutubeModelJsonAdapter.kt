/*
 * Converts a JSON object with an optional youtube_id key to and from a YoutubeModel, using Moshi.
 * Unlike the other model adapters, a missing key and an explicit null both give a YoutubeModel
 * with a null id instead of an error.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

class YoutubeModelJsonAdapter(moshi: Moshi) : JsonAdapter<YoutubeModel>() {
    private val options = JsonReader.Options.of("youtube_id")

    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java,
            emptySet(), "youtubeId")

    override fun fromJson(reader: JsonReader): YoutubeModel {
        var youtubeId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> youtubeId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unknown name unread, so skipName precedes this; for
                    // example {"youtube_id":"x","t":1} yields YoutubeModel("x").
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return YoutubeModel(
                youtubeId
        )
    }

    override fun toJson(writer: JsonWriter, value: YoutubeModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("youtube_id")
        // With a null id, whether the youtube_id key is written depends on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, value.youtubeId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(YoutubeModel)"
}
