/*
 * Converts ClothingFilterModel to and from a JSON object keyed "id", "name" and "sku_code", and is
 * used for each element of the clothing-filter list. Every field is optional and unknown keys are
 * skipped, so {"id":3} yields a model with id 3 and a null name and skuCode.
 */
package com.gardemex.app.model.clothingfilter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ClothingFilterModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClothingFilterModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "sku_code")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    /**
     * This one adapter is shared by both name and skuCode, since both are nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    override fun fromJson(reader: JsonReader): ClothingFilterModel {
        var id: Int? = null
        var name: String? = null
        var skuCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                // Index 2 is "sku_code", the third entry in options, and it is stored under the
                // Kotlin name skuCode.
                2 -> skuCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ClothingFilterModel(
                id = id,
                name = name,
                skuCode = skuCode
        )
    }

    override fun toJson(writer: JsonWriter, value: ClothingFilterModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        // The snake_case key is written back unchanged, so the output keys match the input keys.
        writer.name("sku_code")
        nullableStringAdapter.toJson(writer, value.skuCode)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ClothingFilterModel)"
}
