package com.gardemex.app.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * All properties but paymentMethodName are required and non-null. An explicit JSON null throws at
 * once, while a missing key throws only after the whole object has been read. paymentMethodName
 * may be absent or null.
 */
class PaymentMethodModelJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentMethodModel>() {
    /**
     * Indices 0–3 follow this list order, and the `when` in fromJson matches on them, so reorder
     * both together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "paymentMethodImage",
            "paymentMethodName",
            "paymentMethodKey",
            "transactionKey"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "paymentMethodImage")
    /**
     * This one string adapter serves paymentMethodName, paymentMethodKey and transactionKey.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "paymentMethodName")

    override fun fromJson(reader: JsonReader): PaymentMethodModel? {
        reader.beginObject()
        var paymentMethodImage: Int? = null
        var paymentMethodName: String? = null
        var paymentMethodKey: String? = null
        var transactionKey: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }
                // A present key with a null value (except paymentMethodName) is rejected here rather
                // than left unset, so an explicit null fails even before the missing-key checks.
                0 -> paymentMethodImage = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("paymentMethodImage", "paymentMethodImage", reader)
                1 -> paymentMethodName = stringAdapter.fromJson(reader)
                2 -> paymentMethodKey = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("paymentMethodKey", "paymentMethodKey", reader)
                3 -> transactionKey = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("transactionKey", "transactionKey", reader)
            }
        }
        reader.endObject()
        // Missing keys are detected only once the object is fully consumed. A repeated key keeps
        // its last value.
        return PaymentMethodModel(
                paymentMethodImage = paymentMethodImage ?:
                        throw Util.missingProperty("paymentMethodImage", "paymentMethodImage", reader),
                paymentMethodName = paymentMethodName,
                paymentMethodKey = paymentMethodKey ?:
                        throw Util.missingProperty("paymentMethodKey", "paymentMethodKey", reader),
                transactionKey = transactionKey ?:
                        throw Util.missingProperty("transactionKey", "transactionKey", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PaymentMethodModel?) {
        if (value == null) {
            // This adapter never writes JSON null. Callers needing that wrap it with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("paymentMethodImage")
        intAdapter.toJson(writer, value.paymentMethodImage)
        writer.name("paymentMethodName")
        stringAdapter.toJson(writer, value.paymentMethodName)
        writer.name("paymentMethodKey")
        stringAdapter.toJson(writer, value.paymentMethodKey)
        writer.name("transactionKey")
        stringAdapter.toJson(writer, value.transactionKey)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PaymentMethodModel").append(')')
    }
}
