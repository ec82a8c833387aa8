/*
 * Holds a lottery listing reply: optional response and meta parts plus a required, non-null list
 * of LotteryModel entries under the JSON key data.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.LotteryModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LotteryMainResponse(
  @Json(name = "response")
  val response: ResponseModel?,
  @Json(name = "meta")
  val meta: Meta?,
  @Json(name = "data")
  val data: List<LotteryModel>
)
