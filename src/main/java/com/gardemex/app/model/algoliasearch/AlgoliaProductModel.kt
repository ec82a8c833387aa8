/*
 * Describes one product record as read from JSON. Each property is bound to a snake_case key
 * through @Json and is nullable, so an absent key decodes to null.
 */
package com.gardemex.app.model.algoliasearch

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * AlgoliaProductModelJsonAdapter reads and writes these same seventeen keys in the order of these
 * parameters. Prices and discount dates are kept as the strings received, without parsing.
 */
@JsonClass(generateAdapter = true)
data class AlgoliaProductModel(

  @Json(name = "id")
  val id: Int?,

  @Json(name = "name_en")
  val nameEn: String?,

  @Json(name = "name_mm")
  val nameMm: String?,

  @Json(name = "sku")
  val sku: String?,

  @Json(name = "description_mm")
  val description_mm: String?,

  @Json(name = "description_en")
  val description_en: String?,

  @Json(name = "regular_price")
  val regularPrice: String?,

  @Json(name = "discount_price")
  val discountPrice: String?,

  @Json(name = "image_origin_url")
  val image_origin_url: String?,

  @Json(name = "image_medium_url")
  val imageMediumUrl: String?,

  @Json(name = "currency")
  val currency: String?,

  @Json(name = "brand")
  val brand: String?,

  @Json(name = "discount_from")
  val discountFrom: String?,

  @Json(name = "discount_to")
  val discountTo: String?,

  @Json(name = "status")
  val status: String?,

  @Json(name = "deleted_at")
  val deleted_at: String?,

  @Json(name = "promotion_image")
  val promotionImage: String?,
)
