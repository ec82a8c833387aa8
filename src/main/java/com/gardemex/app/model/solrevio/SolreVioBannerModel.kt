package com.gardemex.app.model.solrevio

import com.gardemex.app.model.home.SliderBanner
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @see SolreVioBannerModelJsonAdapter
 */
@JsonClass(generateAdapter = true)
data class SolreVioBannerModel(
    @field:Json(name="banners")
    val banners: List<SliderBanner>?
)
