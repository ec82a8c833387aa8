package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * product_count is a string, unlike the integer brand_id. All fields, including the product list,
 * may be null.
 */
@JsonClass(generateAdapter = true)
data class MainBrandProductModel(
    @field:Json(name = "brand_id")
    val brand_id: Int?,
    @field:Json(name = "brand_image_url")
    val brand_image_url: String?,
    @field:Json(name = "brand_name")
    val brand_name: String?,
    @field:Json(name = "product_count")
    val product_count: String?,
    @field:Json(name = "brand_products")
    val brand_products: List<BrandProductModel>?
)
