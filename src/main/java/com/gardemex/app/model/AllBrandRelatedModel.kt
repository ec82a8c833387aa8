/*
 * Moshi-decoded API reply that pairs a response block and meta block with brand-related data read
 * from the "data" key.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllBrandRelatedModel(

    @Json(name = "response")
    val response: ResponseModel?,

    @Json(name = "meta")
    val meta: Meta?,

    @Json(name = "data")
    val brandRelatedData: BrandRelatedModel?
)
