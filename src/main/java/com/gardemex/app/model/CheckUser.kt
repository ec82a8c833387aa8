package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so any key may be absent or null in the JSON.
 */
@JsonClass(generateAdapter = true)
data class CheckUser(
    @field:Json(name = "id")
    val id: Int?,
    @field:Json(name = "phone_no_1")
    val phone_no_1: String?,
    @field:Json(name = "self_referral_code")
    val self_referral_code: String?,
    @field:Json(name = "password_login")
    val password_login: Boolean?
) {
    // The check-user response has no separate new-user flag: a phone without password login is
    // treated as new.
    val isNewUser get() = password_login != true
}
