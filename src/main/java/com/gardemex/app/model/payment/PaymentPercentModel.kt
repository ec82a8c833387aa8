/*
 * Holds one percent rule for a payment option, with all four values kept as nullable strings.
 */
package com.gardemex.app.model.payment

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentPercentModel(
    @Json(name = "amount") val amount: String?,
    @Json(name = "condition") val condition: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "fee") val fee: String?
)
