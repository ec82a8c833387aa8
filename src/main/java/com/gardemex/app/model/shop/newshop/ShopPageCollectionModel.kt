/*
 * Holds one collection's id and its name_en and name_mm names. All fields are nullable, so a
 * missing key decodes to null.
 */
package com.gardemex.app.model.shop.newshop

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShopPageCollectionModel (
    @Json(name = "id") val id: Int?,
    @Json(name = "name_en")  val nameEn: String?,
    @Json(name = "name_mm") val nameMm: String?
)
