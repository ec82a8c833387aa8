/*
 * Holds a decoded transaction reply of a ResponseModel, a Meta and a TransactionModel list, all
 * required and non-null, under the JSON keys response, meta and data.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.TransactionModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransactionResponse(
    @Json(name = "response")
    val response: ResponseModel,
    @Json(name = "meta")
    val meta: Meta,
    @Json(name = "data")
    val data: List<TransactionModel>
)
