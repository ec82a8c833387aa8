/*
 * Holds id, country_id and region; all are non-null without defaults, so Moshi decoding requires
 * every key.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegionModel(
    @field:Json(name = "id")
    val id: Int,
    @field:Json(name = "country_id")
    val country_id: Int,
    @field:Json(name = "region")
    val region: String
)
