/*
 * Converts CategoryCheckModel to and from a JSON object with "id" and "name", and serves as the
 * element adapter for the category list. Both fields are optional: missing keys or explicit nulls
 * leave them null, and unknown keys are skipped.
 */
package com.gardemex.app.model.clothingfilter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CategoryCheckModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CategoryCheckModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    /**
     * The boxed Integer type lets this adapter read and write a null id.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    override fun fromJson(reader: JsonReader): CategoryCheckModel {
        var id: Int? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key repeated in the input overwrites the earlier value, so {"id":1,"id":2}
                // yields id 2.
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CategoryCheckModel(
                id = id,
                name = name
        )
    }

    override fun toJson(writer: JsonWriter, value: CategoryCheckModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("name")
        // Keys are always written in the fixed order id then name, whatever order they were read
        // in.
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CategoryCheckModel)"
}
