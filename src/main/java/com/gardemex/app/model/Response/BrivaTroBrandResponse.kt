package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.home.BrivaTroBrand
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Read through BrivaTroBrandResponseJsonAdapter; all three keys, data included, must be present.
 */
@JsonClass(generateAdapter = true)
data class BrivaTroBrandResponse(
  @Json(name = "response")  val response: ResponseModel,
  @Json(name = "meta")  val meta: Meta,
  @Json(name = "data") val data: BrivaTroBrand
)
