/*
 * Holds the similar-products block of a response: a list of ProductRelatedModel, a link and two
 * type strings, all optional.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimilarProductModel(
    @Json(name = "similar_products")
    val similarProductList: List<ProductRelatedModel>?,
    @Json(name = "similar_products_link")
    val similarProductsLink: String?,
    @Json(name = "type")
    val type: String?,
    @Json(name = "type_name")
    val typeName: String?
)
