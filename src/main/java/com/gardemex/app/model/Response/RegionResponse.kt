/*
 * Holds one decoded region reply: a ResponseModel, a Meta and a list of RegionModel entries, all
 * required, which RegionResponseJsonAdapter reads and writes.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.RegionModel
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegionResponse(
    @Json(name = "response")
    val response: ResponseModel,
    @Json(name = "meta")
    val meta: Meta,
    @Json(name = "data")
    val `data`: List<RegionModel>
)
