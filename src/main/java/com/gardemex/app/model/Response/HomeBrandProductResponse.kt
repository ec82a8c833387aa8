/*
 * Holds one parsed reply whose data key carries a SubBrandProductModel; response, meta and data
 * are all required and non-null.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.SubBrandProductModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeBrandProductResponse(
    @Json(name = "response")
    val response: ResponseModel,

    @Json(name = "meta")
    val meta: Meta,

    @Json(name = "data")
    val data: SubBrandProductModel
)
