/*
 * Models the JSON envelope whose data key holds a single CheckUser object, next to the shared
 * response and meta blocks.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.CheckUser
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckUserResponse(

        @Json(name = "response")
        val response: ResponseModel,
        @Json(name = "meta")
        val meta: Meta,
        @Json(name = "data")
        val data: CheckUser

)
