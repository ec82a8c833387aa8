/*
 * Holds a delivery price and its note, both read from JSON as nullable strings.
 */
package com.gardemex.app.model.cart

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeliveryFeeModel(
    @field:Json(name = "delivery_price")
    val deliveryPrice: String?,
    @field:Json(name = "note")
    val note: String?
)
