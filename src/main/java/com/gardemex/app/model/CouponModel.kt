/*
 * Holds one coupon read from JSON; every field is nullable, so an absent or null key leaves that
 * field null instead of failing.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CouponModel(
    @Json(name = "coupon_id") val couponId: String?,
    @Json(name = "coupon_amount") val couponAmount: String?,
    @Json(name = "discount_type") val discountType: String?,
    @Json(name = "free_delivery") val freeDelivery: Boolean?
)
