/*
 * Holds one shop page section decoded from JSON: its type, name, link fields and optional product
 * list. Every property is nullable, so absent keys become null.
 */
package com.gardemex.app.model.shop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShopPageSectionModel(
    @Json(name = "section_type") val sectionType: String?,
    @Json(name = "section_name") val sectionName: String?,
    @Json(name = "section_products_link") val sectionProductsLink: String?,
    @Json(name = "link_type") val linkType: String?,
    @Json(name = "related_id") val relatedId: String?,
    @Json(name = "section_product_type") val sectionProductType: String?,
    @Json(name = "section_products") val sectionProducts: List<ShopPageProductModel>?,

    )
