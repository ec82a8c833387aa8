/*
 * Reads and writes AllReferralSmsModel as a JSON object with the keys response, meta and data.
 * fromJson walks the object once, sending each recognised key to the matching nested adapter held
 * as a field and discarding everything else. toJson writes all three keys in that same order. The
 * property referralToken is stored under "data", so renaming either side means changing both the
 * options table and the writer.
 */
package com.gardemex.app.model.referral

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AllReferralSmsModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllReferralSmsModel>() {

    /**
     * The positions here are the numbers tested in fromJson. For example, a "meta" key selects 1
     * and goes to nullableMetaAdapter.
     */
    val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    val nullableMetaAdapter: JsonAdapter<Meta?> =
        moshi.adapter(Meta::class.java, emptySet(), "meta")

    val nullableReferralSmsModelAdapter: JsonAdapter<ReferralSmsModel?> =
        moshi.adapter(ReferralSmsModel::class.java, emptySet(), "referralToken")

    override fun fromJson(reader: JsonReader): AllReferralSmsModel? {
        reader.beginObject()
        var response: ResponseModel? = null
        var meta: Meta? = null
        var referralToken: ReferralSmsModel? = null
        while (reader.hasNext()) {
            // A field repeated in the input is overwritten by its later value, and a field that
            // never appears stays null.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown name is left unread by selectName, so skipName must run before
                    // skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> referralToken = nullableReferralSmsModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The object is built only after endObject confirms that the closing brace has been
        // reached.
        return AllReferralSmsModel(response, meta, referralToken)
    }

    override fun toJson(writer: JsonWriter, value: AllReferralSmsModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.name("data")
        nullableReferralSmsModelAdapter.toJson(writer, value.referralToken)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AllReferralSmsModel)"
}
