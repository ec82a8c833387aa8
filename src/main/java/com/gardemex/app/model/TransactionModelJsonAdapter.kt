/*
 * Converts a JSON object with the keys type, amount, description and created_at to and from a
 * TransactionModel of four strings, using Moshi. One String adapter serves every field. fromJson
 * accepts the keys in any order and builds the model only after endObject, while toJson always
 * writes them in the same fixed order.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransactionModelJsonAdapter(moshi: Moshi) : JsonAdapter<TransactionModel>() {
    /**
     * selectName returns a key's index in this list, so the list order must match the branches 0
     * to 3 in fromJson.
     */
    private val options = JsonReader.Options.of("type", "amount", "description", "created_at")

    private val stringAdapter = moshi.adapter<String>(String::class.java,
            emptySet(), "type")

    override fun fromJson(reader: JsonReader): TransactionModel {
        var type: String? = null
        var amount: String? = null
        var description: String? = null
        var createdAt: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here, while an absent key fails at the constructor call
                // below; a repeated key overwrites the earlier value.
                0 -> type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                1 -> amount = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("amount", "amount", reader)
                2 -> description = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("description", "description",
                                reader)
                3 -> createdAt = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("created_at", "created_at",
                                reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unconsumed, so skipName must run first;
                    // this then drops the value, nested objects included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TransactionModel(
                type ?: throw Util.missingProperty("type", "type", reader),
                amount ?: throw Util.missingProperty("amount", "amount", reader),
                description ?: throw Util.missingProperty("description", "description", reader),
                createdAt ?: throw Util.missingProperty("created_at", "created_at", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TransactionModel?) {
        if (value == null) {
            // Null is refused here; wrapping the adapter with nullSafe() writes null instead.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("amount")
        stringAdapter.toJson(writer, value.amount)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("created_at")
        stringAdapter.toJson(writer, value.createdAt)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TransactionModel)"
}
