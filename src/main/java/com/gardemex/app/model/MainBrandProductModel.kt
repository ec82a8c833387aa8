package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * productCount is a string, unlike the integer brandId. All fields, including the product list,
 * may be null.
 */
@JsonClass(generateAdapter = true)
data class MainBrandProductModel(
    @field:Json(name = "brand_id")
    val brandId: Int?,
    @field:Json(name = "brand_image_url")
    val brand_image_url: String?,
    @field:Json(name = "brand_name")
    val brandName: String?,
    @field:Json(name = "product_count")
    val productCount: String?,
    @field:Json(name = "brand_products")
    val brandProducts: List<BrandProductModel>?
) {
    val imageUrl get() = brand_image_url
}
