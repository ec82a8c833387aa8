package com.gardemex.app.model.solrevio

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @see SolreVioModelJsonAdapter
 */
@JsonClass(generateAdapter = true)
data class SolreVioModel(
    @Json(name = "id")
    val id: String?,
    @Json(name = "name_en")
    val nameEn: String?,
    @Json(name = "icon_url")
    val iconUrl: String?,
    @Json(name = "cover_url")
    val coverUrl: String?,
)
