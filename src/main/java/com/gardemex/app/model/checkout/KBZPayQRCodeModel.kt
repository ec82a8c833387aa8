/*
 * Holds eight nullable string fields, each bound by @Json to its wire key; two of the properties
 * keep the snake_case wire names as their Kotlin names.
 */
package com.gardemex.app.model.checkout

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KBZPayQRCodeModel(
  @Json(name = "prepay_id")
  val prepayId: String?,

  @Json(name = "merch_order_id")
  val merch_order_id: String?,

  @Json(name = "result")
  val result: String?,

  @Json(name = "code")
  val code: String?,

  @Json(name = "msg")
  val msg: String?,

  @Json(name = "nonce_str")
  val nonceStr: String?,

  @Json(name = "sign_type")
  val sign_type: String?,

  @Json(name = "sign")
  val sign: String?
)
