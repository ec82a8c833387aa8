/*
 * Holds one product section's response: the response and meta blocks plus the JSON "data" array as
 * sectionProductList, each possibly null.
 */
package com.gardemex.app.model.shop.newshop

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShopPageSectionProductModel(
    @field:Json(name = "response")
    val response: ResponseModel?,
    @field:Json(name = "meta")
    val meta: Meta?,
    @field:Json(name = "data")
    val sectionProductList: MutableList<ProductModel>?
)
