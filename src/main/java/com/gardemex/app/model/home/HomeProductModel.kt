/*
 * Holds one product entry with every field nullable. The @field:Json names tie each property to a
 * snake_case JSON key, so keys missing from the input decode to null.
 */
package com.gardemex.app.model.home

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeProductModel(

    @field:Json(name = "id")
    val id: Int?,

    @field:Json(name = "name")
    var name: String?,

    @field:Json(name = "sku")
    var sku: String?,

    @field:Json(name = "regular_price")
    var regularPrice: String?,

    @field:Json(name = "currency")
    val currency: String?,

    @field:Json(name = "discount_price")
    val discountPrice: String?,

    @field:Json(name = "image_url")
    var url: String?,

    @field:Json(name = "promotion_image_url")
    val promotionImageUrl: String?,

    @field:Json(name = "promotion_url")
    val promotionUrl: String?,

    @field:Json(name = "save")
    var isSaved: String?
    ) {
    /**
     * imageUrl and productId are read-only aliases computed from url and id on each access, so
     * assigning url changes imageUrl; the adapter never writes either alias.
     */
    val imageUrl get() = url
    val productId get() = id
}
