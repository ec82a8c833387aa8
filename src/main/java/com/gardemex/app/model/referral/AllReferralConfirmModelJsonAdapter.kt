/*
 * Converts AllReferralConfirmModel to and from a JSON object. Each of the three fields goes
 * through its own nested adapter, which is fetched once from the Moshi instance when this adapter
 * is constructed. Reading matches keys against the options table, and writing emits the keys in a
 * fixed order, so the key strings, the option indices and the when branches must stay in step.
 */
package com.gardemex.app.model.referral

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ProfileModel
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AllReferralConfirmModelJsonAdapter(moshi: Moshi) : JsonAdapter<AllReferralConfirmModel>() {

    /**
     * selectName returns a key's position in this list: "response" is 0, "meta" is 1 and "data" is
     * 2, which matches the when branches in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of("response", "meta", "data")

    val nullableResponseModelAdapter: JsonAdapter<ResponseModel?> =
        moshi.adapter(ResponseModel::class.java, emptySet(), "response")

    val nullableMetaAdapter: JsonAdapter<Meta?> =
        moshi.adapter(Meta::class.java, emptySet(), "meta")

    /**
     * The third argument is the property name confirmResponse, not the JSON key "data" that the
     * value is read from and written to.
     */
    val nullableProfileModelAdapter: JsonAdapter<ProfileModel?> =
        moshi.adapter(ProfileModel::class.java, emptySet(), "confirmResponse")

    override fun fromJson(reader: JsonReader): AllReferralConfirmModel? {
        reader.beginObject()
        var response: ResponseModel? = null
        var meta: Meta? = null
        var confirmResponse: ProfileModel? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume a name it fails to match, so the name is skipped
                    // before its value. For {"data":{},"x":1}, "x" yields -1 and is dropped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> response = nullableResponseModelAdapter.fromJson(reader)
                1 -> meta = nullableMetaAdapter.fromJson(reader)
                2 -> confirmResponse = nullableProfileModelAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A key absent from the input leaves its field null, and a repeated key keeps its last
        // value.
        return AllReferralConfirmModel(response, meta, confirmResponse)
    }

    override fun toJson(writer: JsonWriter, value: AllReferralConfirmModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        nullableResponseModelAdapter.toJson(writer, value.response)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, value.meta)
        writer.name("data")
        nullableProfileModelAdapter.toJson(writer, value.confirmResponse)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AllReferralConfirmModel)"
}
