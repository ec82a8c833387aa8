/*
 * Reads and writes a WheelTNCModel as a JSON object with three nullable string fields. Reading
 * matches keys through a prebuilt Options table, so selectName returns an index instead of
 * comparing strings, and unknown keys are dropped. Writing emits all three names in a fixed order.
 */
package com.gardemex.app.model.luckydraw

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WheelTNCModelJsonAdapter(moshi: Moshi) : JsonAdapter<WheelTNCModel>() {

    /**
     * The position of each name here is the index that selectName returns, and the when branches
     * 0, 1 and 2 depend on it. Reordering this list alone would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("description", "type", "prize_default_image_url")

    /**
     * One adapter serves all three fields because each is a nullable string.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    override fun fromJson(reader: JsonReader): WheelTNCModel {
        reader.beginObject()
        var description: String? = null
        var type: String? = null
        var prizeDefaultImageUrl: String? = null
        // A key that is absent leaves its local null. A repeated key keeps its last value, so
        // {"type":"a","type":"b"} yields type "b".
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> description = nullableStringAdapter.fromJson(reader)
                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> prizeDefaultImageUrl = nullableStringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return WheelTNCModel(description, type, prizeDefaultImageUrl)
    }

    override fun toJson(writer: JsonWriter, value: WheelTNCModel?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Each name is written on every call, even when its value is null, so the set of keys
        // never depends on the content.
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("prize_default_image_url")
        nullableStringAdapter.toJson(writer, value.prizeDefaultImageUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(WheelTNCModel)"
}
