/*
 * Holds a reply of response, meta and one referral object; all three are non-null, so the JSON
 * must supply each key.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ReferralModel
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferralResponse(
    @field:Json(name = "response")
    val response: ResponseModel,

    @field:Json(name = "meta")
    val meta: Meta,

    @field:Json(name = "data")
    val data: ReferralModel
)
