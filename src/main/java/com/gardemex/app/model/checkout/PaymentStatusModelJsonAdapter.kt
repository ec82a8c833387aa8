/*
 * Converts PaymentStatusModel to and from a JSON object whose only known key is "response".
 * fromJson scans every key and skips unknown ones. It keeps the ResponseModel read for "response"
 * and checks that it is present after the object closes. toJson writes the same key back.
 */
package com.gardemex.app.model.checkout

import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class PaymentStatusModelJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentStatusModel>() {
    val options: JsonReader.Options = JsonReader.Options.of("response")
    val responseModelAdapter: JsonAdapter<ResponseModel> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    override fun fromJson(reader: JsonReader): PaymentStatusModel {
        reader.beginObject()
        var response: ResponseModel? = null
        while (reader.hasNext()) {
            // For {"response":{...},"extra":1}, "response" selects 0, while "extra" selects -1 and
            // is skipped whole, including any nested values.
            when (reader.selectName(options)) {
                // Unknown property: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A null value throws here; a later duplicate "response" replaces this one.
                0 -> response = responseModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("response", "response", reader)
            }
        }
        reader.endObject()
        // Throws a missing-property error when no "response" key was read.
        return PaymentStatusModel(
            response
                ?: throw Util.missingProperty("response", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentStatusModel?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(PaymentStatusModel)"
}
