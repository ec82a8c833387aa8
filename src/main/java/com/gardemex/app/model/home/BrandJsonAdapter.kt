/*
 * Converts Brand to and from JSON with Moshi's streaming reader and writer, using one shared
 * String adapter for all four nullable fields. fromJson accepts keys in any order, skips unknown
 * ones and never rejects missing or null values. toJson writes the keys in declaration order.
 */
package com.gardemex.app.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
internal class BrandJsonAdapter(moshi: Moshi) :
        JsonAdapter<Brand>() {

    /**
     * selectName returns the index here: 0 name, 1 image_url, 2 type, 3 type_name. The locals
     * below declare typeName before type, but the branches assign by this index, not by
     * declaration order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "image_url", "type", "type_name")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): Brand {
        reader.beginObject()
        var name: String? = null
        var imageUrl: String? = null
        var typeName: String? = null
        var type: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> imageUrl = nullableStringAdapter.fromJson(reader)
                2 -> type = nullableStringAdapter.fromJson(reader)
                3 -> typeName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Named arguments make the passing order independent of the constructor's parameter order.
        return Brand(
                name = name,
                imageUrl = imageUrl,
                typeName = typeName,
                type = type
        )
    }

    override fun toJson(writer: JsonWriter, value: Brand?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("type_name")
        nullableStringAdapter.toJson(writer, value.typeName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "${"Brand"}" + ")"
}
