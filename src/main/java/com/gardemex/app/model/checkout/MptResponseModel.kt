/*
 * Carries a payment result: transaction and partner reference strings, a status code, and an
 * amount as a nullable Double.
 */
package com.gardemex.app.model.checkout

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MptResponseModel(
  @Json(name = "cpsTransID")
  val cpsTransID: String?,

  @Json(name = "amount")
  val amount: Double?,

  @Json(name = "partnerRefNo")
  val partnerRefNo: String?,

  @Json(name = "statusCode")
  val statusCode: String?
)
