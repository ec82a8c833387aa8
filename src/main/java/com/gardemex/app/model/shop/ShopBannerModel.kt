/*
 * Groups banner images into slider images (banner_slider_imgs) and under-banner images
 * (under_banner_imgs); either list may be null.
 */
package com.gardemex.app.model.shop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShopBannerModel(
    @field:Json(name = "banner_slider_imgs") val bannerSliderImages:List<BannerImageModel>?,
    @field:Json(name = "under_banner_imgs") val underBannerImages:List<BannerImageModel>?
)
