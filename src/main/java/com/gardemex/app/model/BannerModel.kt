/*
 * Banner entry whose imageUrl is required and whose youtubeId may be null.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerModel(
    val imageUrl: String,
    val youtubeId: String?
)
