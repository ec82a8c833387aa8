/*
 * Carries one tracked order read from JSON, with nested sender and receiver info; every field may
 * be null.
 */
package com.gardemex.app.model.ordertrack

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderTrackModel(
    @Json(name = "order_id")
    val orderId: String?,

    @Json(name = "order_code")
    val orderCode: String?,

    @Json(name = "order_status")
    val orderStatus: String?,

    @Json(name = "township")
    val township: String?,

    @Json(name = "sender_info")
    val senderInfo: SenderInfoModel?,

    @Json(name = "receiver_info")
    val receiverInfo: ReceiverInfoModel?,

    @Json(name = "invoice_image")
    val invoiceImageUrl: String?
) {
    /**
     * Both are copied once when the object is built and are declared outside the constructor, so
     * equals, hashCode, copy and the JSON adapter all ignore them.
     */
    val invoicePhoto = invoiceImageUrl
    val status = orderStatus
}
