/*
 * Holds one parsed reply whose data key carries a HomeProductListModel; all three properties are
 * required and non-null when read through its adapter.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.home.HomeProductListModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeProductListResponse(
    @Json(name = "response")
    val response: ResponseModel,

    @Json(name = "meta")
    val meta: Meta,

    @Json(name = "data")
    val data: HomeProductListModel
)
