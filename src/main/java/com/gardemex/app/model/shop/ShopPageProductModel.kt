package com.gardemex.app.model.shop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Prices and save are kept as strings; id is the only numeric field, and name, sku, regularPrice
 * and save stay mutable.
 */
@JsonClass(generateAdapter = true)
data class ShopPageProductModel(
    @Json(name = "id") val id: Int?,
    @Json(name = "name") var name: String?,
    @Json(name = "sku") var sku: String?,
    @Json(name = "regular_price") var regularPrice: String?,
    @Json(name = "price") val price: String?,
    @Json(name = "currency") val currency: String?,
    @Json(name = "discount_price") val discountPrice: String?,
    @Json(name = "image_url") val imageUrl: String?,
    @Json(name = "url") val url: String?,
    @Json(name = "save") var isSaved: String?,
    @Json(name = "promotion_image") val imgPromotionUrl: String?
) {
    val productId get() = id
    val promotionImageUrl get() = imgPromotionUrl
    var saved: String?
        get() = isSaved
        // isSaved's setter is already setSaved on the JVM.
        @JvmName("setSavedAlias") set(value) { isSaved = value }
}
