/*
 * Holds eight nullable strings for an instalment customer's documents, each bound to a snake_case
 * JSON key: NRC front and back photos, a selfie with NRC, a family registration photo, an employee
 * card photo, an employee recommendation letter, a pay slip and a police recommendation photo.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetInstalmentCustomerDocInfoModel(
    @field:Json(name = "nrc_front_photo") val nrcFrontPhoto: String?,
    @field:Json(name = "nrc_back_photo") val nrcBackPhoto: String?,
    @field:Json(name = "selfie_with_nrc") val selfieWithNrc: String?,
    @field:Json(name = "family_registration_photo") val familyRegistrationPhoto: String?,
    @field:Json(name = "employee_card_photo") val employeeCardPhoto: String?,
    @field:Json(name = "employee_recommendation_letter") val employeeRecommendationLetter: String?,
    @field:Json(name = "pay_slip") val paySlip: String?,
    @field:Json(name = "police_recommendation_photo") val policeRecommendationPhoto: String?,
)
