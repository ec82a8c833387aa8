package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only instalmentUserId is a non-null Int, so a JSON null there fails parsing. Every other field
 * accepts null.
 */
@JsonClass(generateAdapter = true)
data class GetInstalmentCustomerInfoModel (

    @Json(name = "instalment_user_id") val instalmentUserId: Int,
    @Json(name = "user_name") val userName: String?,
    @Json(name = "dob") val dob: String?,
    @Json(name = "gender") val gender: String?,
    @Json(name = "phone") val phone: String?,
    @Json(name = "nrc_prefix") val nrcPrefix: String?,
    @Json(name = "nrc_code") val nrcCode: String?,
    @Json(name = "nrc_type") val nrcType: String?,
    @Json(name = "nrc_number") val nrcNumber: String?,
    @Json(name = "company_address") val companyAddress: String?,
    @Json(name = "current_position") val currentPosition: String?,
    @Json(name = "job_starting_date") val jobStartingDate: String?,
    @Json(name = "work_email") val workEmail: String?,
    @Json(name = "company_name") val companyName: String?,
    @Json(name = "salary") val salary: String?,
    @Json(name = "highest_education") val highestEducation: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "ph_no") val phNo: String?,
    @Json(name = "home_address") val homeAddress: String?
)
