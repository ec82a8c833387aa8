/*
 * Holds a payment reply's response, meta and data parts, all nullable, read from and written to
 * the JSON keys response, meta and data by a generated Moshi adapter.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.checkout.KBZPayModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KBZPayResponse(
  @Json(name = "response")
  val response: ResponseModel?,
  @Json(name = "meta")
  val meta: Meta?,
  @Json(name = "data")
  val data: KBZPayModel?
)
