package com.gardemex.app.model.home

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so missing or null keys decode to null. bannerableId and youtubeId
 * are strings, not numbers.
 */
@JsonClass(generateAdapter = true)
data class SliderBanner(
    @field:Json(name = "id")
    val id: Int?,

    @field:Json(name = "name")
    val name: String?,

    @field:Json(name = "banner_type")
    val bannerType: String?,

    @field:Json(name = "banner_type_name")
    val bannerTypeName: String?,

    @field:Json(name = "bannerable_id")
    val bannerableId: String?,

    @field:Json(name = "youtube_id")
    val youtubeId: String?,

    @field:Json(name = "image_url")
    val imageUrl: String?
    )
