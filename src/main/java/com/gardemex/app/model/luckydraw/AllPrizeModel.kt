/*
 * Holds one parsed response envelope: response and meta blocks plus a nullable prize list from the
 * JSON "data" key.
 */
package com.gardemex.app.model.luckydraw

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllPrizeModel(
	@Json(name = "response") val response: ResponseModel?,
	@Json(name = "meta") val meta: Meta?,
	@Json(name = "data") val prizeData: MutableList<PrizeModel>?
)
