/*
 * Converts a LoginBannerModel to and from a JSON object with a single integer "id" key. fromJson
 * matches keys against the options table, skips any other key, and requires id to be present and
 * non-null. toJson writes only that key and throws on a null model, so nullable use needs
 * nullSafe().
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginBannerModelJsonAdapter(moshi: Moshi) : JsonAdapter<LoginBannerModel>() {

    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("id")

    @JvmField
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    override fun toString(): String = "GeneratedJsonAdapter(LoginBannerModel)"

    override fun fromJson(reader: JsonReader): LoginBannerModel {
        reader.beginObject()
        var id: Int? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options (0 for "id") or -1 for any other key;
            // a repeated "id" overwrites the earlier value, and a null result becomes an
            // unexpectedNull error.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown key: skip its name and value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
            }
        }
        reader.endObject()
        return LoginBannerModel(id ?: throw Util.missingProperty("id", "id", reader))
    }

    override fun toJson(writer: JsonWriter, value: LoginBannerModel?) {
        value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
