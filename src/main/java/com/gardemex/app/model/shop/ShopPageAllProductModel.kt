/*
 * Holds the list of shop page sections read from one required JSON key.
 */
package com.gardemex.app.model.shop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShopPageAllProductModel(
    @Json(name = "shop_page_all_product_sections") val shopPageAllProductData: List<ShopPageSectionModel>
)
