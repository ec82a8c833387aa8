/*
 * Reads and writes Meta as a JSON object with four keys, using one shared Moshi adapter each for
 * nullable Int, String and Boolean. fromJson streams the keys, matches them against the options
 * table by index, and builds Meta after the object closes. toJson writes the four keys in a fixed
 * order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MetaJsonAdapter(moshi: Moshi) : JsonAdapter<Meta>() {

    /**
     * The position of each key here must match the index in the when branches in fromJson: count
     * is 0 and has_next_page is 3.
     */
    val options: JsonReader.Options = JsonReader.Options.of("count", "total", "message", "has_next_page")
    /**
     * Both count and total use this boxed Integer adapter, so null or absent values remain null.
     */
    val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "count"
    )
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "message"
    )
    val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(), "has_next_page"
    )

    /**
     * Keys that are missing stay null. A key that repeats keeps its last value. The input must be
     * an object, because beginObject fails on anything else.
     */
    override fun fromJson(reader: JsonReader): Meta? {
        reader.beginObject()
        var count: Int? = null
        var total: Int? = null
        var message: String? = null
        var hasNextPage: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->
                    count = nullableIntAdapter.fromJson(reader)
                1 ->
                    total = nullableIntAdapter.fromJson(reader)
                2 ->
                    message = nullableStringAdapter.fromJson(reader)
                3 ->
                    hasNextPage = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No field is required, so {} produces Meta(null, null, null, null).
        return Meta(count, total, message, hasNextPage)
    }

    /**
     * A null argument throws here. Wrap the adapter with nullSafe() to write a JSON null instead.
     * Null properties are left out of the output unless the writer serializes nulls.
     */
    override fun toJson(writer: JsonWriter, value: Meta?) {
        val meta = value ?: throw NullPointerException(
            "value was null! Wrap in " +
                    ".nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("count")
        nullableIntAdapter.toJson(writer, meta.count)
        writer.name("total")
        nullableIntAdapter.toJson(writer, meta.total)
        writer.name("message")
        nullableStringAdapter.toJson(writer, meta.message)
        writer.name("has_next_page")
        nullableBooleanAdapter.toJson(writer, meta.hasNextPage)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(25)
        sb.append("GeneratedJsonAdapter")
        sb.append('(')
        sb.append("Meta")
        sb.append(')')
        return sb.toString()
    }
}
