/*
 * Wraps a response envelope: a ResponseModel, a Meta block and a data payload carried as one
 * string, all nullable.
 */
package com.gardemex.app.model.checkout

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MPTMoneyModel(
  @Json(name = "response")
  val response: ResponseModel?,

  @Json(name = "meta")
  val meta: Meta?,

  @Json(name = "data")
  val data: String?
)
