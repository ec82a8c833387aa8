/*
 * Holds one clothing-filter response in which response, meta, the "data" list and each entry of
 * that list may all be null.
 */
package com.gardemex.app.model.clothingfilter

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllClothingFilterModel(
    @Json(name = "response")
    val response: ResponseModel?,
    @Json(name = "meta")
    val meta: Meta?,
    @Json(name = "data")
    val clothingFilterData: List<ClothingFilterModel?>?
)
