/*
 * Holds a background colour string and a font colour string, read from bg_color and font_color,
 * both nullable.
 */
package com.gardemex.app.model.theme

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BrandCollectionColorModel(
  @field:Json(name = "bg_color")
  val bgColor: String?,
  @field:Json(name = "font_color")
  val fontColor: String?
)
