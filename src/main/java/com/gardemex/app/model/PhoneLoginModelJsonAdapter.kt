/*
 * Converts PhoneLoginModel to and from a JSON object whose one known key, response, is passed to
 * the ResponseModel adapter that Moshi supplies when this adapter is built. fromJson reads keys
 * until the object ends. toJson writes the same key back. Both directions share the options table
 * and that one delegate.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PhoneLoginModelJsonAdapter(moshi: Moshi) : JsonAdapter<PhoneLoginModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
            moshi.adapter(ResponseModel::class.java, emptySet(), "responseModel")

    /**
     * The capacity of 37 is the exact length of the built text: a 21-character prefix, 15
     * characters of model name and the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("PhoneLoginModel").append(')')
    }

    override fun fromJson(reader: JsonReader): PhoneLoginModel? {
        // This stays null when the key is absent, and a repeated key overwrites it.
        var responseModelVal: ResponseModel? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> responseModelVal = nullableResponseModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PhoneLoginModel(
                responseModel = responseModelVal
        )
    }

    override fun toJson(writer: JsonWriter, value: PhoneLoginModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.responseModel)
        writer.endObject()
    }
}
