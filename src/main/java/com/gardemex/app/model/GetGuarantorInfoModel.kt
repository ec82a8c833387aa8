/*
 * Describes guarantor data for one instalment user: two selfie-with-NRC strings, the required
 * integer instalment user id and an optional list of GuarantorModel entries.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetGuarantorInfoModel(
    @field:Json(name = "guarantor1_selfie_with_nrc") val guarantor1SelfieWithNrc: String?,
    @field:Json(name = "guarantor2_selfie_with_nrc") val guarantor2SelfieWithNrc: String?,
    @field:Json(name = "instalment_user_id") val instalmentUserId: Int,
    @field:Json(name = "guarantors") val guarantors: List<GuarantorModel>?,
)
