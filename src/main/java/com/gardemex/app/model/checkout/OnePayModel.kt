/*
 * Holds a OnePay response: a required ResponseModel and Meta, plus an optional reference id taken
 * from the JSON key "data".
 */
package com.gardemex.app.model.checkout

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnePayModel(
    @field:Json(name = "response") val response: ResponseModel,
    @field:Json(name = "meta") val meta: Meta,
    @field:Json(name = "data") val referId: String?
)
