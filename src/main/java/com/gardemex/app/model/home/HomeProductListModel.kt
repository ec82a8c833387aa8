/*
 * Pairs the home product sections with the promo banners placed between them; either list may be
 * null.
 */
package com.gardemex.app.model.home

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeProductListModel(
        @Json(name = "product_list")
        val product_list: MutableList<HomeProductList>?,
        @Json(name = "banner_between_product")
        val banner_between_product: MutableList<BannerPromo>?
)
