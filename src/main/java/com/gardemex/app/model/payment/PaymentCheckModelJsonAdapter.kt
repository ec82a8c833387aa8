/*
 * Converts PaymentCheckModel to and from JSON, with the JSON names in snake case mapped onto the
 * model's properties. Three nested adapters are built once and shared: one string adapter serves
 * both text fields, one boolean adapter serves both flags, and a list adapter hands each
 * percent_list entry to the PaymentPercentModel adapter. fromJson collects values into locals in
 * any key order, then builds the model; toJson writes the five keys in a fixed order.
 */
package com.gardemex.app.model.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaymentCheckModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<PaymentCheckModel>() {
    /**
     * The position of each name is the branch index used in fromJson, so the order here and the
     * when branches must stay in step.
     */
    val options: JsonReader.Options =
        JsonReader.Options.of("payment_name", "payment_key", "show", "transaction_fee", "percent_list")

    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "paymentName"
    )
    /**
     * javaObjectType asks for the boxed Boolean adapter, which accepts JSON null, rather than the
     * primitive one, which does not.
     */
    val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "show"
    )
    val nullableListOfPaymentPercentModelAdapter: JsonAdapter<List<PaymentPercentModel>?> = moshi.adapter(
        com.squareup.moshi.Types.newParameterizedType(
            List::class.java,
            PaymentPercentModel::class.java
        ),
        emptySet(),
        "percentList"
    )

    override fun fromJson(reader: JsonReader): PaymentCheckModel? {
        reader.beginObject()
        var paymentName: String? = null
        var paymentKey: String? = null
        var show: Boolean? = null
        var transactionFee: Boolean? = null
        var percentList: List<PaymentPercentModel>? = null
        // Example: {"payment_key":"k","x":1,"show":true} gives selectName 1, then -1 for x, then
        // 2, producing paymentKey "k", show true and the other three fields null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> paymentName = nullableStringAdapter.fromJson(reader)
                1 -> paymentKey = nullableStringAdapter.fromJson(reader)
                2 -> show = nullableBooleanAdapter.fromJson(reader)
                3 -> transactionFee = nullableBooleanAdapter.fromJson(reader)
                4 -> percentList = nullableListOfPaymentPercentModelAdapter.fromJson(reader)
                -1 -> {
                    // Both the name and its value must be skipped, or the next loop turn would
                    // read the stray value as a key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PaymentCheckModel(
            paymentName = paymentName,
            paymentKey = paymentKey,
            show = show,
            transactionFee = transactionFee,
            percentList = percentList
        )
    }

    /**
     * A null model is rejected here; an absent model is only handled when the adapter is wrapped
     * with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: PaymentCheckModel?) {
        if (value == null) {
            throw NullPointerException(
                "value was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("payment_name")
        nullableStringAdapter.toJson(writer, value.paymentName)
        writer.name("payment_key")
        nullableStringAdapter.toJson(writer, value.paymentKey)
        writer.name("show")
        nullableBooleanAdapter.toJson(writer, value.show)
        writer.name("transaction_fee")
        nullableBooleanAdapter.toJson(writer, value.transactionFee)
        writer.name("percent_list")
        nullableListOfPaymentPercentModelAdapter.toJson(writer, value.percentList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PaymentCheckModel)"
}
