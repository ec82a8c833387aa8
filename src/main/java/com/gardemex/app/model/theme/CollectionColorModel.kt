package com.gardemex.app.model.theme

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Nested brandCollections use BrandCollectionColorModel, and every field may be null.
 */
@JsonClass(generateAdapter = true)
data class CollectionColorModel(
  @field:Json(name = "type")
  val type: String?,
  @field:Json(name = "bg_color")
  val bgColor: String?,
  @field:Json(name = "font_color")
  val fontColor: String?,
  @field:Json(name = "brand_collections")
  val brandCollections: MutableList<BrandCollectionColorModel>?
)
