/*
 * Holds one campaign grid entry. Each @Json name maps a snake_case key to its property, and every
 * field is nullable and defaults to null.
 */
package com.gardemex.app.model.campaign

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignGridModel(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "grid_type") val gridType: String? = null,
    @Json(name = "related_id") val relatedId: String? = null,
    @Json(name = "title_status") val titleStatus: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "image_url") val imageUrl: String? = null,
)
