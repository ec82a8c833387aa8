/*
 * Models a brand-list response with three required parts. Moshi maps the JSON key "data" onto
 * brandData and loads AllBrandModelJsonAdapter to read and write it.
 */
package com.gardemex.app.model.home

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AllBrandModel(
    @Json(name = "response")
    val response: ResponseModel,
    @Json(name = "meta")
    val meta: Meta,
    @Json(name = "data")
    val brandData : BrandParentModel
)
