/*
 * Maps CheckCustomerModel to and from JSON and requires every field. fromJson collects values into
 * nullable locals while it scans keys, and it throws at once if a present key decodes to null.
 * After endObject it throws for any key it never saw, and only then builds the model. toJson
 * writes the three keys in options order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckCustomerModelJsonAdapter(moshi: Moshi) : JsonAdapter<CheckCustomerModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("instalment_user_id", 
            "customer_id", "message")

    /**
     * Int::class.java asks Moshi for the primitive int adapter, and one instance decodes both
     * instalment_user_id and customer_id.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "instalment_user_id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "message")

    override fun fromJson(reader: JsonReader): CheckCustomerModel {
        var instalmentUserId: Int? = null
        var customerId: Int? = null
        var message: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null value throws the unexpected-null exception that Util builds,
                // naming the property and the JSON key.
                0 -> instalmentUserId = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("instalment_user_id", "instalment_user_id", reader)
                1 -> customerId = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("customer_id", "customer_id", reader)
                2 -> message = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("message", "message", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A local that is still null means its key never appeared, so missingProperty is thrown;
        // for example {"customer_id":1,"message":"ok"} throws for instalment_user_id.
        return CheckCustomerModel(
            instalment_user_id = instalmentUserId ?: throw
                    Util.missingProperty("instalment_user_id", "instalment_user_id", reader),
            customer_id = customerId ?: throw Util.missingProperty("customer_id", "customer_id", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CheckCustomerModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("instalment_user_id")
        intAdapter.toJson(writer, value.instalment_user_id)
        writer.name("customer_id")
        intAdapter.toJson(writer, value.customer_id)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    /**
     * 44 leaves room for the 40-character result with its 18-letter class name.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("CheckCustomerModel").append(')')
    }
}
