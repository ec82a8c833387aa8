/*
 * Holds the search "data" object, with the "products" array read into recommendedProductList and
 * the "brands" array read into brandList.
 */
package com.gardemex.app.model.search

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchProductBrandModel(
	@Json(name = "products") val recommendedProductList: MutableList<ProductBrandModel>?,
	@Json(name = "brands") val brandList: MutableList<ProductBrandModel>?
)
