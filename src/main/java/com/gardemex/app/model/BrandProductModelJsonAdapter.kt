/*
 * Converts between JSON objects and BrandProductModel. fromJson reads keys in any order, matches
 * each against options, and decodes its value with the nullable Int or String adapter, then builds
 * the model once the object closes. toJson writes id and then image_url. A key that is missing or
 * null leaves its property null.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BrandProductModelJsonAdapter(moshi: Moshi) : JsonAdapter<BrandProductModel>() {
    /**
     * selectName returns the position in this list, so id is 0 and image_url is 1, and the when
     * branches depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", 
            "image_url")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "image_url")

    override fun fromJson(reader: JsonReader): BrandProductModel {
        var id: Int? = null
        var imageUrl: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> imageUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so an unknown key needs both
                    // skips.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BrandProductModel(
            id = id,
            imageUrl = imageUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: BrandProductModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("image_url")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("BrandProductModel").append(')')
    }
}
