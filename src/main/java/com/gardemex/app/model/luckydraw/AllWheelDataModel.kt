/*
 * Holds one parsed response envelope whose "data" key is a single WheelDataAndTNCModel object
 * rather than a list.
 */
package com.gardemex.app.model.luckydraw

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllWheelDataModel(
	@Json(name = "response") val response: ResponseModel?,
	@Json(name = "meta") val meta: Meta?,
	@Json(name = "data") val wheelData: WheelDataAndTNCModel?
)
