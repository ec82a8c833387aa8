/*
 * Maps ProductBrandModel to and from a JSON object with the keys "id", "name_en", "name_mm" and
 * "name". One nullable Int adapter serves the id. A single nullable String adapter is shared by
 * all three name fields, since they have the same type. fromJson starts every field as null and
 * fills only the keys it finds, while toJson always emits all four keys in a fixed order.
 */
package com.gardemex.app.model.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProductBrandModelJsonAdapter(moshi: Moshi) : JsonAdapter<ProductBrandModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "name_en",
            "name_mm",
            "name")

    /**
     * javaObjectType asks for the boxed Integer, so id can hold null instead of a primitive value.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "nameEn")

    override fun fromJson(reader: JsonReader): ProductBrandModel? {
        reader.beginObject()
        var id: Int? = null
        var nameEn: String? = null
        var nameMM: String? = null
        var name: String? = null
        while (reader.hasNext()) {
            // selectName returns 0 to 3 by position in options, or -1 for any other key, whose
            // name and value are then both skipped.
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> nameEn = nullableStringAdapter.fromJson(reader)
                2 -> nameMM = nullableStringAdapter.fromJson(reader)
                3 -> name = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ProductBrandModel(
            id = id,
            nameEn = nameEn,
            nameMM = nameMM,
            name = name
        )
    }

    override fun toJson(writer: JsonWriter, value: ProductBrandModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("name_en")
        nullableStringAdapter.toJson(writer, value.nameEn)
        writer.name("name_mm")
        nullableStringAdapter.toJson(writer, value.nameMM)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ProductBrandModel)"
}
