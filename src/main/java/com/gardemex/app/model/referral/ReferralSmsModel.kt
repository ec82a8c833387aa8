package com.gardemex.app.model.referral

import d.s.a.Json
import d.s.a.JsonClass

/**
 * Holds the token from the "data" object; it stays null when the key is missing or null.
 */
@JsonClass(generateAdapter = true)
data class ReferralSmsModel(
    @Json(name = "token")
    val token: String?
)
