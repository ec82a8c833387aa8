package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.SubJustForYouModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Parsing fails without response or meta; data may be null or absent.
 */
@JsonClass(generateAdapter = true)
data class JustForYouResponse(
    @Json(name = "response")
    val response: ResponseModel,

    @Json(name = "meta")
    val meta: Meta,

    @Json(name = "data")
    val subJustForYou: SubJustForYouModel?
)
