/*
 * Pairs a response with the product list under "data"; either may be null, and the list can be
 * reassigned.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllRecentProductModel1(
    @Json(name = "response") val response: ResponseModel?,
    @Json(name = "data") var recentProductList: List<ProductRelatedModel>?
)
