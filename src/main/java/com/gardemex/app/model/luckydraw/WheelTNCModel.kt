package com.gardemex.app.model.luckydraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One "lucky_draw" entry: the draw's type, its terms text and the image of the default prize.
 */
@JsonClass(generateAdapter = true)
data class WheelTNCModel(
    @Json(name = "description") val description: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "prize_default_image_url") val prizeDefaultImageUrl: String?
)
