package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The "data" object of a product list page: the products found, and the products suggested when
 * none are.
 */
@JsonClass(generateAdapter = true)
data class ProductListModel(
    @Json(name = "products") val productList: List<ProductModel>?,
    @Json(name = "suggested_products") val suggestedProductList: List<ProductModel>?
)
