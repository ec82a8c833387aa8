/*
 * Groups a response, the "meta" object and the similar-product payload from "data"; every property
 * is nullable, so any key may be missing.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllSimilarProductModel(
    @Json(name = "response") val response: ResponseModel?,
    @Json(name = "meta") val metaData: Meta?,
    @Json(name = "data") val similarProductData: SimilarProductModel?
)
