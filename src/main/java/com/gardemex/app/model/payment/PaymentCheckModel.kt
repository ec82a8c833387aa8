/*
 * Describes one payment option: name, key, two yes/no flags and a list of percent rules, each
 * possibly absent and then null.
 */
package com.gardemex.app.model.payment

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentCheckModel(

    @Json(name = "payment_name") val paymentName: String?,
    @Json(name = "payment_key") val paymentKey: String?,
    @Json(name = "show") val show: Boolean?,
    @Json(name = "transaction_fee") val transactionFee: Boolean?,
    @Json(name = "percent_list") val percentList: List<PaymentPercentModel>?
)
