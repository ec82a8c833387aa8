/*
 * Describes one home screen product section read from JSON, where every field is optional and a
 * missing or null key leaves it null.
 */
package com.gardemex.app.model.home

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeProductList(
        @Json(name = "id")
        val id: Int?,
        @Json(name = "name")
        val name: String?,
        @Json(name = "layout_type")
        val layoutType: String?,
        @Json(name = "type")
        val type: String?,
        @Json(name = "related_id")
        val relatedId: String?,
        @Json(name = "image_url")
        val imageUrl: String?,
        @Json(name = "product_list")
        val data: List<HomeProductModel>?
) {
    /**
     * Exposes data under a second name; both return the same list.
     */
    val productList get() = data
}
