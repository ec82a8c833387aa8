/*
 * Moshi-decoded reply that pairs a response block with the SubCategoryModel list read from "data".
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllCategoryModel(
    @Json(name = "response")
    val response: ResponseModel?,

    @Json(name = "data")
    val categoryData: List<SubCategoryModel>?

)
