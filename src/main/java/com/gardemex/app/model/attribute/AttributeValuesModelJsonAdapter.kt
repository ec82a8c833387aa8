/*
 * Converts AttributeValuesModel to and from a JSON object keyed by snake_case names. fromJson
 * walks the object once, matching each name against the options table by index. It hands each
 * value to one of two delegate adapters: a nullable Int adapter or a nullable String adapter, both
 * obtained from the Moshi instance once at construction. toJson writes the same four keys in the
 * same order.
 */
package com.gardemex.app.model.attribute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class AttributeValuesModelJsonAdapter(moshi: Moshi) : JsonAdapter<AttributeValuesModel>() {
    /**
     * The order here is what matters: selectName returns the position of the matched name, and the
     * when branches in fromJson dispatch on 0 to 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "value_id",
        "value_name",
        "child_img_small_url",
        "child_img_large_url"
    )
    /**
     * Asking for the boxed Integer type gives an adapter that accepts JSON null, which a primitive
     * int adapter would reject.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "valueId"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "valueName"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AttributeValuesModel {
        reader.beginObject()
        // Every field starts as null, so a key missing from the JSON gives a null property rather
        // than an error; if a key appears twice, the last value wins.
        var valueId: Int? = null
        var valueName: String? = null
        var childImgSmallUrl: String? = null
        var childImgLargeUrl: String? = null
        while (reader.hasNext()) {
            // selectName returns -1 for any name outside options. Skipping both the name and its
            // value keeps the reader aligned for the next hasNext check, so extra fields are
            // ignored.
            when (reader.selectName(options)) {
                0 -> valueId = nullableIntAdapter.fromJson(reader)
                1 -> valueName = nullableStringAdapter.fromJson(reader)
                2 -> childImgSmallUrl = nullableStringAdapter.fromJson(reader)
                3 -> childImgLargeUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AttributeValuesModel(
            valueId = valueId,
            valueName = valueName,
            childImgSmallUrl = childImgSmallUrl,
            childImgLargeUrl = childImgLargeUrl
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: AttributeValuesModel?) {
        // Null properties inside the model are passed on to the delegates, but a null model itself
        // is rejected here.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as the options table, using the same snake_case names
        // that fromJson accepts.
        writer.beginObject()
        writer.name("value_id")
        nullableIntAdapter.toJson(writer, value.valueId)
        writer.name("value_name")
        nullableStringAdapter.toJson(writer, value.valueName)
        writer.name("child_img_small_url")
        nullableStringAdapter.toJson(writer, value.childImgSmallUrl)
        writer.name("child_img_large_url")
        nullableStringAdapter.toJson(writer, value.childImgLargeUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AttributeValuesModel)"
}
