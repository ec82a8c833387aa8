/*
 * Referral code and parent customer, both optional, mapped from snake_case JSON keys through
 * Moshi.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferralModel(@field:Json(name = "referral_code") val referralCode: String?,
                         @field:Json(name = "parent_customer") val parentCustomer: ParentCustomerModel?)
