/*
 * Converts PaymentPercentModel to and from JSON with a single string adapter shared by all four
 * fields. fromJson reads keys in any order into locals and builds the model once the object
 * closes; toJson writes amount, condition, type and fee in that order.
 */
package com.gardemex.app.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaymentPercentModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<PaymentPercentModel>() {
    val options: JsonReader.Options =
        JsonReader.Options.of("amount", "condition", "type", "fee")

    /**
     * The label amount is used only when creating this adapter; the same instance also reads and
     * writes condition, type and fee.
     */
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "amount"
    )

    override fun fromJson(reader: JsonReader): PaymentPercentModel? {
        reader.beginObject()
        var amount: String? = null
        var condition: String? = null
        var type: String? = null
        var fee: String? = null

        // Values arrive as strings; a JSON number such as 5 in amount depends on the string
        // adapter accepting it, and a missing key stays null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> amount = nullableStringAdapter.fromJson(reader)
                1 -> condition = nullableStringAdapter.fromJson(reader)
                2 -> type = nullableStringAdapter.fromJson(reader)
                3 -> fee = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are discarded with their values so new server fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return PaymentPercentModel(
            amount = amount,
            condition = condition,
            type = type,
            fee = fee
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentPercentModel?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // Every key is written, null or not, in the same order as the options table.
        writer.beginObject()
        writer.name("amount")
        nullableStringAdapter.toJson(writer, value.amount)
        writer.name("condition")
        nullableStringAdapter.toJson(writer, value.condition)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("fee")
        nullableStringAdapter.toJson(writer, value.fee)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PaymentPercentModel)"
}
