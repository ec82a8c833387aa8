package com.gardemex.app.model

/**
 * One slide of the product detail banner: the URL of the image it shows.
 */
data class ProductDetailBannerModel(
    val imageUrl: String?
)
