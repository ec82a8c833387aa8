/*
 * Carries the single "token" string of a JSON object, which may be null.
 */
package com.gardemex.app.model.referral

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferralSmsModel(
    @Json(name = "token")
    val token: String?
)
