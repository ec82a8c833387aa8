/*
 * Reads and writes LoginDataModel as a JSON object with "profile", "atkn" and "web_token" keys.
 * Every field is nullable, so a missing key or a JSON null leaves that field null instead of
 * failing, and unknown keys are skipped. Nested profiles go to the ProfileModel adapter obtained
 * from Moshi. toJson writes the three keys in that order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LoginDataModelJsonAdapter(moshi: Moshi) : JsonAdapter<LoginDataModel>() {

    @JvmField
    val options: JsonReader.Options =
        JsonReader.Options.of("profile", "atkn", "web_token")

    @JvmField
    val nullableProfileModelAdapter: JsonAdapter<ProfileModel?> =
        moshi.adapter(ProfileModel::class.java, emptySet(), "profile")

    /**
     * One String adapter serves both atkn and web_token; the "atkn" argument only labels error
     * messages.
     */
    @JvmField
    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "atkn")

    override fun toString(): String = "GeneratedJsonAdapter(LoginDataModel)"

    override fun fromJson(reader: JsonReader
    ): LoginDataModel {
        reader.beginObject()
        var profile: ProfileModel? = null
        var atkn: String? = null
        var web_token: String? = null

        // Indexes from selectName follow the order in options, so adding a key means extending
        // options and this when together. A repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown key: skip its name and value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> profile = nullableProfileModelAdapter.fromJson(reader)
                1 -> atkn = nullableStringAdapter.fromJson(reader)
                2 -> web_token = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return LoginDataModel(
            profile,
            atkn,
            web_token
        )
    }

    override fun toJson(writer: JsonWriter, value: LoginDataModel?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("profile")
        nullableProfileModelAdapter.toJson(writer, value.profile)
        writer.name("atkn")
        nullableStringAdapter.toJson(writer, value.atkn)
        writer.name("web_token")
        nullableStringAdapter.toJson(writer, value.web_token)
        writer.endObject()
    }
}
