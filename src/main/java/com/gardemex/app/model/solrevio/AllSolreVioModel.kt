/*
 * Envelope for a SolreVio listing, whose JSON "data" array becomes the mutable solreVio list;
 * every field is nullable.
 */
package com.gardemex.app.model.solrevio

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllSolreVioModel(
    @Json(name = "response")
    val response: ResponseModel?,
    @Json(name = "meta")
    val meta: Meta?,
    @Json(name = "data")
    val solreVio: MutableList<SolreVioModel>?
)
