/*
 * Converts PasswordResponse to and from a JSON object with keys response and meta, both required.
 * Reading keeps each field in a nullable local and checks after the object closes that both were
 * seen, so a reply missing either key fails rather than building a partial object. Writing emits
 * both keys in order through nested adapters resolved once in the constructor.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [PasswordResponse] that uses Moshi-generated source.
 */
public class PasswordResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PasswordResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta")

    private val responseModelAdapter: JsonAdapter<ResponseModel> =
            moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")

    override fun fromJson(reader: JsonReader): PasswordResponse {
        var response: ResponseModel? = null
        var meta: Meta? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present but decodes to null throws at once, naming the field and
                // reader path, rather than waiting for the final check.
                0 -> response = responseModelAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("response", "response", reader)
                1 -> meta = metaAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("meta", "meta", reader)
            }
        }

        reader.endObject()
        // Keys never seen arrive here as null, so {"response":{...}} alone throws a
        // missing-property error for meta.
        return PasswordResponse(
                response = response ?: throw Util.missingProperty("response", "response", reader),
                meta = meta ?: throw Util.missingProperty("meta", "meta", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PasswordResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("response")
        responseModelAdapter.toJson(writer, value.response)

        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)

        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("PasswordResponse").append(')')
    }
}
