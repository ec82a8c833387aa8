/*
 * Top-level reply holding response and meta objects plus the coupon list read from the JSON key
 * data.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponResponseModel(
    @Json(name = "response") val response: ResponseModel?,
    @Json(name = "meta") val meta: Meta?,
    @Json(name = "data") val couponData: List<CouponModel>?
)
