/*
 * Pairs a response with the related-product payload under "data"; both may be absent or null.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllRelatedProductModel(
    @Json(name = "response") val response: ResponseModel?,
    @Json(name = "data") val relatedData: RelatedProductModel?
)
