/*
 * Reads and writes the one-key object that AllReferralSmsModel holds under "data". On read, any
 * key other than "token" is skipped. On write, "token" is the only key emitted.
 */
package com.gardemex.app.model.referral

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReferralSmsModelJsonAdapter(moshi: Moshi) : JsonAdapter<ReferralSmsModel>() {

    /**
     * "token" is option 0, so it is the only name that selectName can match here.
     */
    val options: JsonReader.Options = JsonReader.Options.of("token")

    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "token")

    override fun fromJson(reader: JsonReader): ReferralSmsModel? {
        reader.beginObject()
        var token: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so the name is skipped before
                    // its value. For {"token":"a","x":2}, only "a" is kept.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> token = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // If "token" is missing, the model is built with a null token. If it repeats, the last
        // value wins.
        return ReferralSmsModel(token)
    }

    override fun toJson(writer: JsonWriter, value: ReferralSmsModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        nullableStringAdapter.toJson(writer, value.token)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ReferralSmsModel)"
}
