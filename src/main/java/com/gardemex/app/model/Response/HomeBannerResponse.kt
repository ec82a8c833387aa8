/*
 * Holds one parsed reply whose response, meta and data keys must all be present and non-null;
 * HomeBannerResponseJsonAdapter reads and writes it.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.home.HomeBanner
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeBannerResponse(
    @Json(name = "response")
    val response: ResponseModel,

    @Json(name = "meta")
    val meta: Meta,

    @Json(name = "data")
    val data: HomeBanner
)
