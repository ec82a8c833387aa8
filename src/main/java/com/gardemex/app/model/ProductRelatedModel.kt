/*
 * Holds the fields of a related product as decoded from JSON. Each @Json name gives the wire key,
 * and @JsonClass marks the class so Moshi uses ProductRelatedModelJsonAdapter for it.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductRelatedModel(
    @Json(name = "id")
    val id: Int?,
    @Json(name = "name")
    var name: String?,
    @Json(name = "sku")
    var sku: String?,
    @Json(name = "regular_price")
    var regularPrice: String?,
    @Json(name = "currency")
    val currency: String?,
    @Json(name = "discount_price")
    val discountPrice: String?,
    @Json(name = "image_url")
    val url: String?,
    @Json(name = "save")
    var isSaved: String?,
    @Json(name = "promotion_image")
    val imgPromotionUrl: String?
) {
    /**
     * These are read-only aliases of url and imgPromotionUrl. The adapter neither reads nor writes
     * them.
     */
    val imageUrl get() = url
    val promotionImage get() = imgPromotionUrl
}
