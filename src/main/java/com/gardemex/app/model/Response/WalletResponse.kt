/*
 * Holds the ResponseModel, Meta and WalletModel read from one JSON reply object.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.WalletModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Each field is non-null, so JSON missing any of these keys cannot be read.
 */
@JsonClass(generateAdapter = true)
data class WalletResponse(
  @Json(name = "response")
  val response: ResponseModel,
  @Json(name = "meta")
  val meta: Meta,
  @Json(name = "data")
  val data: WalletModel,
)
