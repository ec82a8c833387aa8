/*
 * Holds one decoded payment-check response: response and meta objects plus the list under JSON key
 * data, each possibly null.
 */
package com.gardemex.app.model.payment

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllPaymentCheckModel(
    @Json(name = "response") val response: ResponseModel?,
    @Json(name = "meta") val meta: Meta?,
    @Json(name = "data") val paymentList:List<PaymentCheckModel>?
)
