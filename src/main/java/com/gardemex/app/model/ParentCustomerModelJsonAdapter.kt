/*
 * Maps ParentCustomerModel to and from a four-key JSON object, with one nullable Int adapter for
 * id and one shared String adapter for the three text fields. fromJson matches each key by its
 * index in options, and toJson writes the keys in the same order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ParentCustomerModelJsonAdapter(moshi: Moshi) : JsonAdapter<ParentCustomerModel>() {

    /**
     * The order of the keys here gives the indices 0 to 3 that the when branches in fromJson rely
     * on.
     */
    val options: JsonReader.Options = JsonReader.Options.of("id", "name", "phone_no_1", "referral_code")

    val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(), "id"
    )

    /**
     * name, phone_no_1 and referral_code all share this single String adapter.
     */
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "name"
    )

    /**
     * A key that is absent keeps its variable null, and a key that repeats keeps its last value.
     * An empty object produces a model with all fields null.
     */
    override fun fromJson(reader: JsonReader): ParentCustomerModel? {
        reader.beginObject()
        var id: Int? = null
        var name: String? = null
        var phoneNo1: String? = null
        var referralCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 ->
                    id = nullableIntAdapter.fromJson(reader)
                1 ->
                    name = nullableStringAdapter.fromJson(reader)
                2 ->
                    phoneNo1 = nullableStringAdapter.fromJson(reader)
                3 ->
                    referralCode = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ParentCustomerModel(id, name, phoneNo1, referralCode)
    }

    /**
     * A null argument throws. Wrap the adapter with nullSafe() to write a JSON null. Null
     * properties are left out unless the writer serializes nulls.
     */
    override fun toJson(writer: JsonWriter, value: ParentCustomerModel?) {
        val model = value ?: throw NullPointerException(
            "value was null! Wrap in " +
                    ".nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("id")
        nullableIntAdapter.toJson(writer, model.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, model.name)
        writer.name("phone_no_1")
        nullableStringAdapter.toJson(writer, model.phoneNo1)
        writer.name("referral_code")
        nullableStringAdapter.toJson(writer, model.referralCode)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter")
        sb.append('(')
        sb.append("ParentCustomerModel")
        sb.append(')')
        return sb.toString()
    }
}
