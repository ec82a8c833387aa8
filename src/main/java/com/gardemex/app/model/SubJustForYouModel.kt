/*
 * Holds a titled list of HomeProductModel items, read from the JSON keys "just_for_you_title" and
 * "just_for_you".
 */
package com.gardemex.app.model

import com.gardemex.app.model.home.HomeProductModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SubJustForYouModel(
        @Json(name = "just_for_you_title")
        val justForYouTitle: String?,
        @Json(name = "just_for_you")
        val justForYou: List<HomeProductModel>?
)
