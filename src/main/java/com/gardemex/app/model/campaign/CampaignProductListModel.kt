/*
 * Holds one campaign product section read from JSON, with each property mapped to the snake_case
 * key in its @Json annotation; every property is nullable, so any key may be absent or null.
 */
package com.gardemex.app.model.campaign

import com.gardemex.app.model.shop.ShopPageProductModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignProductListModel(

    @Json(name = "_id") val id: String?,
    @Json(name = "name_en") val nameEn: String?,
    @Json(name = "name_mm") val nameMM: String?,
    @Json(name = "layout_type") val layoutType: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "tag") val tag: String?,
    @Json(name = "related_id") val relatedId: String?,
    @Json(name = "max_products") val maxProducts: Int?,
    @Json(name = "campaign_product_lists") val productList: List<ShopPageProductModel>?
)
