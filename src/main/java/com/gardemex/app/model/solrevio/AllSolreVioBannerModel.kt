package com.gardemex.app.model.solrevio

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Envelope whose "data" is a single SolreVioBannerModel object, not a list. All fields may be
 * null.
 */
@JsonClass(generateAdapter = true)
data class AllSolreVioBannerModel(
    @field:Json(name = "response")
    val response: ResponseModel?,
    @field:Json(name = "meta")
    val meta: Meta?,
    @field:Json(name = "data")
    val data: SolreVioBannerModel?
)
