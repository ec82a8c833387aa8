package com.gardemex.app.model.solrevio

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @see SolreVioCategoryModelJsonAdapter
 */
@JsonClass(generateAdapter = true)
data class SolreVioCategoryModel(
    @field:Json(name = "id")
    val id: Int?,
    @field:Json(name = "name")
    val name: String?,
    @field:Json(name = "keyword")
    val keyword: String?,
    @field:Json(name = "icon_url")
    val iconUrl: String?,
)
