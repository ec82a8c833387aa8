/*
 * Holds a header record decoded by Moshi: naming, slug, colour and image-URL strings, plus nested
 * banner and section lists. The sections are decoded through NewShopSectionModel's adapter. Every
 * field is nullable, so a missing list key gives null rather than an empty list.
 */
package com.gardemex.app.model.shop.newshop

import com.gardemex.app.model.shop.BannerImageModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShopPageHeaderSectionModel (
    @Json(name = "id") val id: Int?,
    @Json(name = "name_en")  val nameEn: String?,
    @Json(name = "name_mm") val nameMm: String?,
    @Json(name = "slug") val slug: String?,
    @Json(name = "header_bg_color") val headerBgColor: String?,
    @Json(name = "icon_url") val iconUrl: String?,
    @Json(name = "cover_url") val coverUrl: String?,
    @Json(name = "banners") val banner: MutableList<BannerImageModel>?,
    @Json(name = "sections") val section: MutableList<NewShopSectionModel>?
)
