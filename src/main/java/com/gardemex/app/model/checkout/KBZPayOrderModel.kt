package com.gardemex.app.model.checkout

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Property names mirror the snake_case JSON keys. total_amount and order_id are Int, so a
 * fractional value there fails parsing.
 */
@JsonClass(generateAdapter = true)
data class KBZPayOrderModel(
    @field:Json(name = "merch_order_id")
    val merch_order_id: String?,
    @field:Json(name = "title")
    val title: String?,
    @field:Json(name = "total_amount")
    val total_amount: Int?,
    @field:Json(name = "trade_type")
    val trade_type: String?,
    @field:Json(name = "trans_currency")
    val trans_currency: String?,
    @field:Json(name = "customer_name")
    val customer_name: String?,
    @field:Json(name = "order_id")
    val order_id: Int?,
    @field:Json(name = "phone_no")
    val phone_no: String?
)
