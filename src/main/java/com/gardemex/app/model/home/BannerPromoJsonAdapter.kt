/*
 * Reads and writes BannerPromo with Moshi's streaming API. All five fields are nullable, so
 * fromJson never throws for a missing or null key. Absent keys stay null, unknown keys are skipped
 * and a repeated key keeps its last value. toJson hands each of the five names to the writer in a
 * fixed order.
 */
package com.gardemex.app.model.home

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class BannerPromoJsonAdapter(moshi: Moshi) : JsonAdapter<BannerPromo>() {

    /**
     * Positions map to the when branches in fromJson: 0 id, 1 name, 2 image_url, 3 type, 4
     * type_name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "image_url", "type", "type_name")

    /**
     * Asking for the boxed Integer type gives an adapter that turns a JSON null into a Kotlin null
     * instead of failing as the primitive int adapter would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * One String adapter is shared by all four text fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): BannerPromo {
        reader.beginObject()
        var id: Int? = null
        var name: String? = null
        var imageUrl: String? = null
        var type: String? = null
        var typeName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> imageUrl = nullableStringAdapter.fromJson(reader)
                3 -> type = nullableStringAdapter.fromJson(reader)
                4 -> typeName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Unlike AllBrandModel, there is no presence check, so an object with no recognized keys
        // becomes a BannerPromo whose fields are all null.
        return BannerPromo(
            id = id,
            name = name,
            imageUrl = imageUrl,
            type = type,
            typeName = typeName
        )
    }

    override fun toJson(writer: JsonWriter, value: BannerPromo?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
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

    override fun toString(): String = "GeneratedJsonAdapter(" + "${"BannerPromo"}" + ")"
}
