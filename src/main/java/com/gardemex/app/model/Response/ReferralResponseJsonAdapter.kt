/*
 * Converts ReferralResponse to and from a JSON object whose keys response, meta and data are all
 * required. Reading gathers values into nullable locals and rejects a null value as soon as it is
 * decoded. After the object closes it rejects any key that never appeared. Both errors come from
 * Util and name the field and path. Writing emits the three keys in a fixed order through adapters
 * resolved once from the Moshi instance.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ReferralModel
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [ReferralResponse] that uses Moshi-generated source.
 */
public class ReferralResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ReferralResponse>() {
    /**
     * This order fixes the indices used by the when in fromJson: 0 is response, 1 is meta, 2 is
     * data.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    private val responseModelAdapter: JsonAdapter<ResponseModel> =
            moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    private val metaAdapter: JsonAdapter<Meta> = moshi.adapter(Meta::class.java, emptySet(), "meta")

    private val referralModelAdapter: JsonAdapter<ReferralModel> =
            moshi.adapter(ReferralModel::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): ReferralResponse {
        var response: ResponseModel? = null
        var meta: Meta? = null
        var data: ReferralModel? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // An unknown key (-1) is skipped with its value, and a repeated key overwrites, so the
            // last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> response = responseModelAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("response", "response", reader)
                1 -> meta = metaAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("meta", "meta", reader)
                2 -> data = referralModelAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("data", "data", reader)
            }
        }

        reader.endObject()
        // The checks run in declaration order, so a body holding only data, such as
        // {"data":{...}}, reports response as missing first.
        return ReferralResponse(
                response = response ?: throw Util.missingProperty("response", "response", reader),
                meta = meta ?: throw Util.missingProperty("meta", "meta", reader),
                data = data ?: throw Util.missingProperty("data", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ReferralResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("response")
        responseModelAdapter.toJson(writer, value.response)

        writer.name("meta")
        metaAdapter.toJson(writer, value.meta)

        writer.name("data")
        referralModelAdapter.toJson(writer, value.data)

        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ReferralResponse").append(')')
    }
}
