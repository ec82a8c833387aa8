package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Property names equal their JSON keys. Every field is a nullable String, so any document key may
 * be absent or null.
 */
@JsonClass(generateAdapter = true)
data class GetInstalmentCustomerDocInfoModel(
    @field:Json(name = "nrc_front_photo") val nrc_front_photo: String?,
    @field:Json(name = "nrc_back_photo") val nrc_back_photo: String?,
    @field:Json(name = "selfie_with_nrc") val selfie_with_nrc: String?,
    @field:Json(name = "family_registration_photo") val family_registration_photo: String?,
    @field:Json(name = "employee_card_photo") val employee_card_photo: String?,
    @field:Json(name = "employee_recommendation_letter") val employee_recommendation_letter: String?,
    @field:Json(name = "pay_slip") val pay_slip: String?,
    @field:Json(name = "police_recommendation_photo") val police_recommendation_photo: String?,
)
