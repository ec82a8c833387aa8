/*
 * Converts TagModel to and from JSON. fromJson walks the object's keys, matching each against
 * options by index, and toJson writes all three keys in a fixed order. Every field is nullable, so
 * no key is required and an explicit JSON null is accepted for any of them.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TagModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TagModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name_en",
        "slug"
    )
    /**
     * javaObjectType requests the boxed Integer type rather than the primitive int, which matches
     * the nullable id.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "nameEn")

    override fun fromJson(reader: JsonReader): TagModel {
        var id: Int? = null
        var nameEn: String? = null
        var slug: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> nameEn = nullableStringAdapter.fromJson(reader)
                2 -> slug = nullableStringAdapter.fromJson(reader)
            }
        }
        // A key that never appeared leaves its field null, so {} yields a TagModel whose three
        // fields are all null.
        reader.endObject()
        return TagModel(
            id = id,
            nameEn = nameEn,
            slug = slug
        )
    }

    override fun toJson(writer: JsonWriter, value: TagModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("name_en")
        nullableStringAdapter.toJson(writer, value.nameEn)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value.slug)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TagModel)"
    }
}
