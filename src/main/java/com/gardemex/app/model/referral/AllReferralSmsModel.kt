/*
 * Holds the reply to a referral SMS request: a ResponseModel, a Meta and, under the JSON key
 * "data", a ReferralSmsModel carrying a token.
 */
package com.gardemex.app.model.referral

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllReferralSmsModel(
    @Json(name = "response")
    val response: ResponseModel?,
    @Json(name = "meta")
    val meta: Meta?,
    @Json(name = "data")
    val referralToken: ReferralSmsModel?
)
