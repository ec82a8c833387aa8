package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both keys may be absent or null.
 */
@JsonClass(generateAdapter = true)
data class BrandProductModel(
    @Json(name = "id") val id: Int?,
    @Json(name = "image_url") val imageUrl: String?
)
