/*
 * Pairs a ResponseModel from JSON key "response" and a Meta from "meta" with product data from
 * "data"; all three may be null.
 */
package com.gardemex.app.model.shop

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllShopPageAllProductModel(
    @field:Json(name = "response")
    val response: ResponseModel?,

    @field:Json(name = "meta")
    val meta: Meta?,

    @field:Json(name = "data")
    val allShopPageAllProductData: ShopPageAllProductModel?
)
