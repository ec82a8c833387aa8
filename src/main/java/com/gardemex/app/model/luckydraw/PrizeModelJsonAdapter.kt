/*
 * Converts PrizeModel to and from a JSON object with five string keys. One nullable String adapter
 * decodes and encodes every field. fromJson collects values in locals until endObject, then builds
 * the model in one step.
 */
package com.gardemex.app.model.luckydraw

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PrizeModelJsonAdapter(moshi: Moshi) : JsonAdapter<PrizeModel>() {

    /**
     * Position in this list is the number selectName returns, so reordering it without changing
     * the branches below swaps fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "type", "image_url", "url")

    /**
     * Despite the id label, this single adapter handles all five fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): PrizeModel {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var type: String? = null
        var imageUrl: String? = null
        var url: String? = null
        while (reader.hasNext()) {
            // An image_url key lands in imageUrl through index 3, unknown keys give -1 and are
            // skipped, and keys never seen leave their field null.
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> type = nullableStringAdapter.fromJson(reader)
                3 -> imageUrl = nullableStringAdapter.fromJson(reader)
                4 -> url = nullableStringAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return PrizeModel(id, name, type, imageUrl, url)
    }

    override fun toJson(writer: JsonWriter, value: PrizeModel?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PrizeModel)"
}
