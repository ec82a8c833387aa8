/*
 * Models the JSON envelope whose data key holds a list of Brand entries, next to the shared
 * response and meta blocks.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.home.Brand
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryBrandResponse(

        @Json(name = "response")
        val response: ResponseModel,
        @Json(name = "meta")
        val meta: com.gardemex.app.model.Meta,
        @Json(name = "data")
        val data: List<Brand>

)
