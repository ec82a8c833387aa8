/*
 * Describes one payment option as an int image value plus nullable name, key and transaction key.
 * It has no @Json names, so its JSON keys are the property names themselves. paymentMethodImage is
 * a non-null Int, so unlike the other fields it cannot be absent when parsed.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentMethodModel(
    val paymentMethodImage: Int,
    val paymentMethodName: String?,
    val paymentMethodKey: String?,
    val transactionKey: String?
) {
    /**
     * Null text fields print as null, e.g. PaymentMethodModel(paymentMethodImage=0,
     * paymentMethodName=null, ...).
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("PaymentMethodModel(paymentMethodImage=")
        sb.append(paymentMethodImage)
        sb.append(", paymentMethodName=")
        sb.append(paymentMethodName)
        sb.append(", paymentMethodKey=")
        sb.append(paymentMethodKey)
        sb.append(", transactionKey=")
        sb.append(transactionKey)
        sb.append(")")
        return sb.toString()
    }
}
