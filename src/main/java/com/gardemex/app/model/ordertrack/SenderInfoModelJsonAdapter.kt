/*
 * Converts SenderInfoModel to and from a JSON object whose only recognised key is sender_name.
 * fromJson keeps the last sender_name value it sees, skips every other key and builds the model
 * after the object closes. toJson writes sender_name alone.
 */
package com.gardemex.app.model.ordertrack

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SenderInfoModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SenderInfoModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sender_name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "senderName")

    override fun fromJson(reader: JsonReader): SenderInfoModel {
        var senderName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An empty object {} never matches, so the model is built with senderName null.
            when (reader.selectName(options)) {
                0 -> senderName = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // The unmatched name has to be consumed before its value can be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SenderInfoModel(
                senderName = senderName
        )
    }

    override fun toJson(writer: JsonWriter, value: SenderInfoModel?) {
        // A null model is refused instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sender_name")
        nullableStringAdapter.toJson(writer, value.senderName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SenderInfoModel)"
}
