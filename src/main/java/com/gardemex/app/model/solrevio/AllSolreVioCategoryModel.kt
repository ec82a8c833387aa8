/*
 * Wraps a category listing: response and meta blocks plus the JSON "data" array as categoryList,
 * any of which may be null.
 */
package com.gardemex.app.model.solrevio

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllSolreVioCategoryModel(
    @field:Json(name = "response")
    val response: ResponseModel?,
    @field:Json(name = "meta")
    val meta: Meta?,
    @field:Json(name = "data")
    val categoryList: List<SolreVioCategoryModel>?
)
