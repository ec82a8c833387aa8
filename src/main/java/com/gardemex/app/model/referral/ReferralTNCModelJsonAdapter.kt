/*
 * Converts ReferralTNCModel to and from a JSON object with the keys response, meta and data. While
 * reading, each key is looked up in the options table and its value is sent to one of three nested
 * adapters taken from Moshi at construction. Writing emits the same keys in the same order, with
 * termsAndConditions going out under "data".
 */
package com.gardemex.app.model.referral

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReferralTNCModelJsonAdapter(moshi: Moshi) : JsonAdapter<ReferralTNCModel>() {

    /**
     * The order fixes the indices tested in fromJson: response 0, meta 1, data 2.
     */
    val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    val nullableMetaAdapter: JsonAdapter<Meta?> =
        moshi.adapter(Meta::class.java, emptySet(), "meta")

    /**
     * The third argument names the property termsAndConditions, while the JSON key remains "data".
     */
    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "termsAndConditions")

    override fun fromJson(reader: JsonReader): ReferralTNCModel? {
        reader.beginObject()
        var response: ResponseModel? = null
        var meta: Meta? = null
        var termsAndConditions: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown keys are discarded. For {"data":"text","extra":[1]}, "extra" yields
                    // -1, its array is skipped, and only termsAndConditions is set.
                    reader.skipValue()
                }
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> termsAndConditions = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Fields whose keys never appeared stay null. A repeated key keeps only its final value.
        return ReferralTNCModel(response, meta, termsAndConditions)
    }

    override fun toJson(writer: JsonWriter, value: ReferralTNCModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.name("data")
        nullableStringAdapter.toJson(writer, value.termsAndConditions)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReferralTNCModel)"
}
