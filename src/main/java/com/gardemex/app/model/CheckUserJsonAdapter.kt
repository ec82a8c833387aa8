/*
 * Converts CheckUser to and from JSON with all four fields optional. fromJson matches keys through
 * options, decodes id, the two strings and password_login with nullable adapters, skips unknown
 * keys, and builds the model after endObject. toJson writes only the four constructor fields.
 * isNewUser is never serialized and is recomputed from password_login, so a missing password_login
 * reads back as a new user.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CheckUserJsonAdapter(moshi: Moshi) : JsonAdapter<CheckUser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "phone_no_1", 
            "self_referral_code", "password_login")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "phone_no_1")

    /**
     * Boolean::class.javaObjectType is the boxed type, so a JSON null for password_login decodes
     * to null instead of failing.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "password_login")

    override fun fromJson(reader: JsonReader): CheckUser {
        var id: Int? = null
        var phoneNo1: String? = null
        var selfReferralCode: String? = null
        var passwordLogin: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableIntAdapter.fromJson(reader)
                1 -> phoneNo1 = nullableStringAdapter.fromJson(reader)
                2 -> selfReferralCode = nullableStringAdapter.fromJson(reader)
                // password_login stays null if it is absent, and isNewUser treats null the same as
                // false.
                3 -> passwordLogin = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    // Unmatched names are skipped together with their values, so extra fields in
                    // the response are ignored.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CheckUser(
            id = id,
            phone_no_1 = phoneNo1,
            self_referral_code = selfReferralCode,
            password_login = passwordLogin
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckUser?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("phone_no_1")
        nullableStringAdapter.toJson(writer, value.phone_no_1)
        writer.name("self_referral_code")
        nullableStringAdapter.toJson(writer, value.self_referral_code)
        writer.name("password_login")
        nullableBooleanAdapter.toJson(writer, value.password_login)
        writer.endObject()
    }

    /**
     * 32 fits the 31-character result built from the 9-letter class name.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("CheckUser").append(')')
    }
}
