/*
 * Holds the sender's name from an order-tracking reply, null when absent.
 */
package com.gardemex.app.model.ordertrack

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SenderInfoModel(
    @Json(name = "sender_name")
    val senderName: String?
)
