package com.gardemex.app.model.home

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so missing or null keys decode to null. bannerable_id and youtube_id
 * are strings, not numbers.
 */
@JsonClass(generateAdapter = true)
data class SliderBanner(
    @field:Json(name = "id")
    val id: Int?,

    @field:Json(name = "name")
    val name: String?,

    @field:Json(name = "banner_type")
    val banner_type: String?,

    @field:Json(name = "banner_type_name")
    val banner_type_name: String?,

    @field:Json(name = "bannerable_id")
    val bannerable_id: String?,

    @field:Json(name = "youtube_id")
    val youtube_id: String?,

    @field:Json(name = "image_url")
    val image_url: String?
    )
