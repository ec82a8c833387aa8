/*
 * Holds a reply of a response block, a meta block and one profile object, each nullable so a
 * missing JSON key leaves it null.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ProfileModel
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileResponse(
    @field:Json(name = "response")
    val response: ResponseModel?,

    @field:Json(name = "meta")
    val meta: Meta?,

    @field:Json(name = "data")
    val data: ProfileModel?
)
