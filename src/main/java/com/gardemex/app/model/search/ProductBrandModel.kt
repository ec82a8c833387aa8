/*
 * Holds one product or brand entry from a search: a numeric id plus three name strings, all of
 * them nullable.
 */
package com.gardemex.app.model.search

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProductBrandModel(
	@Json(name = "id") val id: Int?,
	@Json(name = "name_en") val nameEn: String?,
	@Json(name = "name_mm") val nameMM: String?,
	@Json(name = "name") val name: String?
)
