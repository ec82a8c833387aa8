/*
 * Holds one order-status response: the response and meta parts, plus the data object read into
 * orderStatus. Any of the three may be null.
 */
package com.gardemex.app.model.orderdetail

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllOrderStatusModel(
    @Json(name = "response") val response: ResponseModel?,
    @Json(name = "meta") val meta: Meta?,
    @Json(name = "data") val orderStatus: OrderStatusModel?
)
