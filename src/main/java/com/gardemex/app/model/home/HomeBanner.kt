/*
 * Holds the home screen payload of slider banners, categories and three promo lists, all required
 * and non-null when read by HomeBannerJsonAdapter under the snake_case keys shown.
 */
package com.gardemex.app.model.home

import com.gardemex.app.model.SubCategoryModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeBanner(
        @Json(name = "banners")
        val banners: List<SliderBanner>,
        @Json(name = "categories")
        val categories: List<SubCategoryModel>,
        @Json(name = "banner_side_promos")
        val banner_side_promos: MutableList<BannerPromo>,
        @Json(name = "banner_promotion")
        val bannerPromotions: List<BannerPromo>,
        @Json(name = "banner_promos")
        val banner_promos: MutableList<BannerPromo>
)
