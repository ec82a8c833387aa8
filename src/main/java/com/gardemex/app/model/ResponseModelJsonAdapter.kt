/*
 * Converts a response JSON object to and from ResponseModel with Moshi's streaming API. All three
 * fields are nullable, so missing or null keys simply stay null and never raise an error.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** ADAPTER FOR [ResponseModel] MODEL */
class ResponseModelJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseModel>() {

    private val options: JsonReader.Options = JsonReader.Options.of("code", "status", "message")

    /**
     * javaObjectType asks for the boxed Integer adapter, which accepts a JSON null, unlike the
     * primitive int adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "code")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "status")

    override fun fromJson(reader: JsonReader): ResponseModel {
        reader.beginObject()
        // id holds the code and title holds the status; the constructor call below maps them back
        // by name.
        var id: Int? = null
        var title: String? = null
        var message: String? = null
        while (reader.hasNext()) {
            // "code" is 0, "status" is 1 and "message" is 2. Unknown keys are skipped, and a
            // repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> message = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ResponseModel(code = id, status = title, message = message)
    }

    override fun toJson(writer: JsonWriter, value: ResponseModel?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableIntAdapter.toJson(writer, value.code)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResponseModel)"
}
