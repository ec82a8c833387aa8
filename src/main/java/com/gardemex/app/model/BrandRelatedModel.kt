/*
 * Holds a brand's related products, a link string, a type, and the brand's id and name; every
 * field is nullable, so absent JSON keys become null.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandRelatedModel(
    @field:Json(name = "related_brand_products")
    val relatedBrandProducts: List<ProductRelatedModel>?,
    @field:Json(name = "related_brand_products_link")
    val relatedBrandProductList: String?,
    @field:Json(name = "type")
    val type: String?,
    @field:Json(name = "brand_id")
    val brandId: Int?,
    @field:Json(name = "brand_name")
    val brandName: String?
)
