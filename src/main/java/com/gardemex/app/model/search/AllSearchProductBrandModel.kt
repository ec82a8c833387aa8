/*
 * Holds one search reply: its response and meta parts plus the "data" object, read into
 * searchProductBrand, each of which may be null.
 */
package com.gardemex.app.model.search

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllSearchProductBrandModel(
	@Json(name = "response") val response: ResponseModel?,
	@Json(name = "meta") val meta: Meta?,
	@Json(name = "data") val searchProductBrand: SearchProductBrandModel?
)
