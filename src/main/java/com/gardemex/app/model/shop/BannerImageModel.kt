/*
 * Describes one banner image as its URL plus a link type and a related id, read from snake_case
 * JSON keys; all are nullable strings.
 */
package com.gardemex.app.model.shop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerImageModel(
    @field:Json(name = "image_url") val imageUrl: String?,
    @field:Json(name = "link_type") val linkType: String?,
    @field:Json(name = "related_id") val relatedId: String?
)
