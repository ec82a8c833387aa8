/*
 * Holds the receiver's name and phone from an order-tracking reply; either may be null.
 */
package com.gardemex.app.model.ordertrack

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReceiverInfoModel(
    @Json(name = "customer_name")
    val customerName: String?,

    @Json(name = "customer_phone")
    val customerPhone: String?
)
