/*
 * Holds a referral confirmation reply: a ResponseModel, a Meta, and a ProfileModel that is read
 * from the JSON key "data" rather than from a key matching its property name.
 */
package com.gardemex.app.model.referral

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ProfileModel
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllReferralConfirmModel(
    @Json(name = "response")
    val response: ResponseModel?,
    @Json(name = "meta")
    val meta: Meta?,
    @Json(name = "data")
    val confirmResponse: ProfileModel?
)
