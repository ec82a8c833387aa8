/*
 * Holds one category-check response: an optional response block, a required meta block, and the
 * "data" array stored as categoryCheckList.
 */
package com.gardemex.app.model.clothingfilter

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllCategoryCheckModel(
    @Json(name = "response")
    val response: ResponseModel?,
    @Json(name = "meta")
    val meta: Meta,
    @Json(name = "data")
    val categoryCheckList: MutableList<CategoryCheckModel>?
)
