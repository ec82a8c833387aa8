/*
 * Reads and writes OnePayModel as a JSON object with the keys "response", "meta" and "data".
 * Values go into local variables while the object is scanned. The model is built only after
 * endObject, so missing required keys are caught once every property has been seen. The JSON key
 * "data" feeds the referId field.
 */
package com.gardemex.app.model.checkout

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class OnePayModelJsonAdapter(moshi: Moshi) : JsonAdapter<OnePayModel>() {
    /**
     * The order of these names fixes the indices 0, 1 and 2 matched in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")
    val responseModelAdapter: JsonAdapter<ResponseModel> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")
    val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")
    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "referId")

    override fun fromJson(reader: JsonReader): OnePayModel {
        reader.beginObject()
        var response: ResponseModel? = null
        var meta: Meta? = null
        var referId: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown property: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> response = responseModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("response", "response", reader)
                1 -> meta = metaAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("meta", "meta", reader)
                // A null value and an absent "data" key both leave referId null, so neither case
                // fails.
                2 -> referId = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // response is checked before meta, so when both are absent, as in {"data":"x"}, the error
        // names response.
        return OnePayModel(
            response
                ?: throw Util.missingProperty("response", "response", reader), meta
                ?: throw Util.missingProperty("meta", "meta", reader), referId
        )
    }

    override fun toJson(writer: JsonWriter, value: OnePayModel?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("response")
        responseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)
        // The name is always written, but a writer that does not serialize nulls leaves "data" out
        // when referId is null.
        writer.name("data")
        nullableStringAdapter.toJson(writer, value.referId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(OnePayModel)"
}
