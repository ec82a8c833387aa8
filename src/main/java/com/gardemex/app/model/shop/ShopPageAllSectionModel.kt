/*
 * Holds a promotion image list and two section lists, each optional, so a response may omit or
 * null any of them.
 */
package com.gardemex.app.model.shop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShopPageAllSectionModel(
    @Json(name = "between_promotion") val imageBetweenPromotions: List<BannerImageModel>?,
    @Json(name = "shop_page_sections") val shopPageAllSectionsData: List<ShopPageSectionModel>?,
    @Json(name = "shop_page_new_sections") val shopPageNewSectionsData: List<ShopPageSectionModel>?
)
