/*
 * Wraps a checkout listing response: a ResponseModel under "response" and a list of
 * AllCheckOutOrderModel entries read from "data" into order, both nullable.
 */
package com.gardemex.app.model.checkout

import com.gardemex.app.model.ResponseModel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllCheckOutModel(
    @field:Json(name = "response")
    val response: ResponseModel?,
    @field:Json(name = "data")
    val order: List<AllCheckOutOrderModel>?
)
