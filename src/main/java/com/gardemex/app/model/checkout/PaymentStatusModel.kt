/*
 * Wraps one required ResponseModel read from the JSON key "response".
 */
package com.gardemex.app.model.checkout

import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentStatusModel(@field:Json(name = "response") val response: ResponseModel)
