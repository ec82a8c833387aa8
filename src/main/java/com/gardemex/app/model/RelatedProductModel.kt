/*
 * Holds the related-products block of a response: a list of ProductRelatedModel, a link and two
 * type strings, all optional.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RelatedProductModel(
    @Json(name = "related_products")
    val relatedProducts: List<ProductRelatedModel>?,
    @Json(name = "related_products_link")
    val relatedProductLink: String?,
    @Json(name = "type")
    val type: String?,
    @Json(name = "type_name")
    val typeName: String?
)
