/*
 * Reads and writes CbKeyModel, treating "user_id" and "key" as required, non-null strings even
 * though the model's properties are nullable. A JSON null fails inside the read loop, while a
 * missing key fails only after the whole object is consumed. Unknown keys are skipped.
 */
package com.gardemex.app.model.checkout

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CbKeyModelJsonAdapter(moshi: Moshi) : JsonAdapter<CbKeyModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "key")

    /**
     * A single non-null String adapter is shared by both fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "userId")

    override fun fromJson(reader: JsonReader): CbKeyModel {
        reader.beginObject()
        var userId: String? = null
        var key: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example {"user_id":null,"key":"k"} throws here with an unexpected-null error
                // naming userId and user_id.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "user_id", reader)
                1 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"key":"k"} reaches here with userId still null and throws a missing-property error.
        return CbKeyModel(
                userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
                key = key ?: throw Util.missingProperty("key", "key", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CbKeyModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table.
        writer.beginObject()
        writer.name("user_id")
        stringAdapter.toJson(writer, value.userId)
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CbKeyModel)"
}
