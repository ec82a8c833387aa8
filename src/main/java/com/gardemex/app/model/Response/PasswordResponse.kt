/*
 * Holds a reply of a response block and a meta block; both are non-null, so its adapter rejects
 * JSON lacking either.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PasswordResponse(
    @field:Json(name = "response")
    val response: ResponseModel,

    @field:Json(name = "meta")
    val meta: Meta
)
