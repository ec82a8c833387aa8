/*
 * Converts ProfileResponse to and from a JSON object with keys response, meta and data, where data
 * is a single ProfileModel. Nested adapters for the three types come from the Moshi instance once
 * at construction and are reused on every call. Reading accepts the keys in any order, building
 * the result only after the closing brace. Writing emits all three keys in the order of the
 * options list.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ProfileModel
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A [JsonAdapter] for [ProfileResponse] that uses Moshi-generated source.
 */
public class ProfileResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileResponse>() {
    /**
     * The positions here match the when branches in fromJson; reordering one without the other
     * would route values to the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta",
            "data")

    private val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
            moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    private val nullableMetaAdapter: JsonAdapter<Meta?> =
            moshi.adapter(Meta::class.java, emptySet(), "meta")

    private val nullableProfileModelAdapter: JsonAdapter<ProfileModel?> =
            moshi.adapter(ProfileModel::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): ProfileResponse {
        var response: ResponseModel? = null
        var meta: Meta? = null
        var data: ProfileModel? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // No field is required: an unknown key returns -1 and is skipped with its value, a
            // missing key stays null, and a repeated key keeps the last value read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> data = nullableProfileModelAdapter.fromJson(reader)
            }
        }

        reader.endObject()
        return ProfileResponse(
                response = response,
                meta = meta,
                data = data
        )
    }

    override fun toJson(writer: JsonWriter, value: ProfileResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)

        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)

        writer.name("data")
        nullableProfileModelAdapter.toJson(writer, value.data)

        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ProfileResponse").append(')')
    }
}
