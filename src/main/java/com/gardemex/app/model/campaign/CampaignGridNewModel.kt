/*
 * Holds one entry of a nested grid list. Here the JSON key grid_type_name fills the name property,
 * and every field defaults to null.
 */
package com.gardemex.app.model.campaign

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignGridNewModel(
    @Json(name = "id") val id: Int? = null,
    @Json(name = "grid_type") val gridType: String? = null,
    @Json(name = "related_id") val relatedId: String? = null,
    @Json(name = "grid_type_name") val name: String? = null,
    @Json(name = "image_url") val imageUrl: String? = null
)
