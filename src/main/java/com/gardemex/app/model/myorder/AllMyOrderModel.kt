/*
 * Carries one parsed order-list reply: a ResponseModel, a Meta and the orders read from the JSON
 * key data, any of which may be null.
 */
package com.gardemex.app.model.myorder

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllMyOrderModel(
    @Json(name = "response") val response: ResponseModel?,
    @Json(name = "meta") val meta: Meta?,
    @Json(name = "data") val myOrderList: List<MyOrderModel>?
)
