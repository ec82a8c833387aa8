/*
 * Converts a OnePayCallbackModel to and from a JSON object whose only known key is "response".
 * Reading scans each property once and passes the "response" value to the ResponseModel adapter
 * obtained from Moshi. The model is built only after the object closes. Writing emits that single
 * key.
 */
package com.gardemex.app.model.checkout

import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class OnePayCallbackModelJsonAdapter(moshi: Moshi) : JsonAdapter<OnePayCallbackModel>() {
    /**
     * selectName returns index 0 for "response" and -1 for any other name, which decides the
     * branch taken in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("response")
    val responseModelAdapter: JsonAdapter<ResponseModel> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    override fun fromJson(reader: JsonReader): OnePayCallbackModel {
        reader.beginObject()
        var response: ResponseModel? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown property: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null fails at once; a repeated "response" key overwrites the earlier
                // value.
                0 -> response = responseModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("response", "response", reader)
            }
        }
        reader.endObject()
        // response is still null here only when the key never appeared, which raises a
        // missing-property error.
        return OnePayCallbackModel(
            response
                ?: throw Util.missingProperty("response", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OnePayCallbackModel?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("response")
        responseModelAdapter.toJson(writer, value.response)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OnePayCallbackModel)"
}
