/*
 * Carries the required flash_deal_products array as a list of HomeProductModel.
 */
package com.gardemex.app.model.home

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrivaTroBrand(
    @Json(name = "flash_deal_products")
    val flash_deal_products: List<HomeProductModel>
)
