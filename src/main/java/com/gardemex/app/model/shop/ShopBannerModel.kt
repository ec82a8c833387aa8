package com.gardemex.app.model.shop

import d.s.a.Json
import d.s.a.JsonClass

/**
 * The two image lists for the shop page. Either list may be null.
 */
@JsonClass(generateAdapter = true)
data class ShopBannerModel(
    @field:Json(name = "banner_slider_imgs") val bannerSliderImages:List<BannerImageModel>?,
    @field:Json(name = "under_banner_imgs") val underBannerImages:List<BannerImageModel>?
)
