/*
 * Holds a response body with only the response and meta parts. Each is null when it is missing
 * from the JSON.
 */
package com.gardemex.app.model.orderdetail

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderCancelModel(
    @Json(name = "response") val response: ResponseModel?,
    @Json(name = "meta") val meta: Meta?
)
