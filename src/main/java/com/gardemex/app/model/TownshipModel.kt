/*
 * A township with a required id and name; JSON key region_id fills the country_id property.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TownshipModel(
    @field:Json(name = "id") val id: Int,
    @field:Json(name = "region_id") val country_id: Int,
    @field:Json(name = "township") val township: String
)
