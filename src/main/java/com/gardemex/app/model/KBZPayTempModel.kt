/*
 * Holds four optional strings: order id, order info, timestamp and signature.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KBZPayTempModel(
    val orderId: String?,
    val orderInfo: String?,
    val timestamp: String?,
    val sign: String?
)
