package com.gardemex.app.model.checkout

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * totalAmount and orderId are Int, so a fractional value there fails parsing.
 */
@JsonClass(generateAdapter = true)
data class KBZPayOrderModel(
    @field:Json(name = "merch_order_id")
    val merchOrderId: String?,
    @field:Json(name = "title")
    val title: String?,
    @field:Json(name = "total_amount")
    val totalAmount: Int?,
    @field:Json(name = "trade_type")
    val tradeType: String?,
    @field:Json(name = "trans_currency")
    val transCurrency: String?,
    @field:Json(name = "customer_name")
    val customerName: String?,
    @field:Json(name = "order_id")
    val orderId: Int?,
    @field:Json(name = "phone_no")
    val phoneNo: String?
)
