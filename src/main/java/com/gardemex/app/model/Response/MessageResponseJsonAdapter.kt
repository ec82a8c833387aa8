/*
 * Converts MessageResponse to and from a JSON object with keys response, meta and data, handing
 * each value to a nested Moshi adapter for its type. The constructor resolves those nested
 * adapters once from the given Moshi instance, and every read or write reuses them. fromJson
 * collects values into locals and builds the object only after the closing brace, while toJson
 * writes all three keys in a fixed order.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.MessageModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A [JsonAdapter] for [MessageResponse] that uses Moshi-generated source.
 */
public class MessageResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MessageResponse>() {
    /**
     * The position of each name here is the index the when in fromJson matches: 0 is response, 1
     * is meta, 2 is data.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta",
            "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
            moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    private val nullableMetaAdapter: JsonAdapter<Meta?> =
            moshi.adapter(Meta::class.java, emptySet(), "meta")

    /**
     * Types.newParameterizedType builds List<MessageModel>, so each list element is read as a
     * MessageModel despite erasure.
     */
    private val nullableListOfMessageModelAdapter: JsonAdapter<List<MessageModel>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            MessageModel::class.java), emptySet(), "data")

    override fun fromJson(reader: JsonReader): MessageResponse {
        var response: ResponseModel? = null
        var meta: Meta? = null
        var data: List<MessageModel>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped with its value, and a repeated key overwrites
            // the earlier value. A missing key stays null, so {"data":[]} yields an empty list
            // with response and meta null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> data = nullableListOfMessageModelAdapter.fromJson(reader)
            }
        }

        reader.endObject()
        return MessageResponse(
                response = response,
                meta = meta,
                data = data
        )
    }

    override fun toJson(writer: JsonWriter, value: MessageResponse?) {
        // Only the top-level value is refused when null; null field values are passed on to their
        // nested adapters.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)

        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)

        writer.name("data")
        nullableListOfMessageModelAdapter.toJson(writer, value.data)

        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("MessageResponse").append(')')
    }
}
