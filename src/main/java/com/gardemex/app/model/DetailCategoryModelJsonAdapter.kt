/*
 * Converts DetailCategoryModel to and from a JSON object with the keys id, name_en and slug,
 * handing each value to an adapter taken from the supplied Moshi instance. fromJson walks the
 * object once and matches each key against the options table by position, and toJson always writes
 * all three keys in the same order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DetailCategoryModelJsonAdapter(moshi: Moshi) : JsonAdapter<DetailCategoryModel>() {

    /**
     * selectName returns the position in this list: 0 for id, 1 for name_en and 2 for slug, which
     * is what the when branches in fromJson expect.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name_en", "slug")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(),
        "id"
    )

    /**
     * This one string adapter serves both name_en and slug.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "nameEn"
    )

    override fun fromJson(reader: JsonReader): DetailCategoryModel {
        reader.beginObject()
        var id: Int? = null
        var nameEn: String? = null
        var slug: String? = null
        while (reader.hasNext()) {
            // A result of -1 means an unrecognised key; skipping both its name and its value keeps
            // the reader on the next key, so extra fields are ignored.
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
        reader.endObject()
        // Keys that never appeared leave their locals null, so an empty object {} yields a model
        // with all three fields null.
        return DetailCategoryModel(
            id = id,
            nameEn = nameEn,
            slug = slug
        )
    }

    override fun toJson(writer: JsonWriter, model: DetailCategoryModel?) {
        if (model == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, model.id)
        writer.name("name_en")
        nullableStringAdapter.toJson(writer, model.nameEn)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, model.slug)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DetailCategoryModel)"
}
