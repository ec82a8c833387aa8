/*
 * Holds the response, meta and data parts of an order-tracking JSON reply, with key "data" mapped
 * onto orderTrackData; any part may be null.
 */
package com.gardemex.app.model.ordertrack

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllOrderTrackModel(
    @Json(name = "response")
    val response: ResponseModel?,

    @Json(name = "meta")
    val meta: Meta?,

    @Json(name = "data")
    val orderTrackData: OrderTrackModel?
)
