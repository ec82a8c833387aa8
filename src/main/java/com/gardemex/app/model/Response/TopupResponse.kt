/*
 * Holds a decoded top-up reply that carries only a ResponseModel and a Meta, both required and
 * non-null.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopupResponse(
    @Json(name = "response")
    val response: ResponseModel,
    @Json(name = "meta")
    val meta: Meta
)
