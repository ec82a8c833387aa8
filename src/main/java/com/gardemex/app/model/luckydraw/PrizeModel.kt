/*
 * Holds one prize entry of id, name, type, image and link strings, each mapped from a snake_case
 * JSON key and allowed to be null.
 */
package com.gardemex.app.model.luckydraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrizeModel(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "image_url") val imageUrl: String?,
    @Json(name = "url") val url: String?
)
