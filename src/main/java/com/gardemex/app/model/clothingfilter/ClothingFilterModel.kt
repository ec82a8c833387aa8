/*
 * Holds one clothing-filter entry: a nullable id, a name, and a SKU code read from "sku_code".
 */
package com.gardemex.app.model.clothingfilter

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClothingFilterModel (
    @Json(name = "id")
    val id: Int?,
    @Json(name = "name")
    val name: String?,

    @Json(name = "sku_code")
    val skuCode: String?
)
