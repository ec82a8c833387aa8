/*
 * Pairs a brand collection title with an optional list of MainBrandProductModel entries, decoded
 * by Moshi from JSON.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubBrandProductModel(
    @Json(name = "brand_collection_title")
    val brandCollectionTitle: String?,
    @Json(name = "brand_collections")
    val brandCollections: List<MainBrandProductModel>?
)
