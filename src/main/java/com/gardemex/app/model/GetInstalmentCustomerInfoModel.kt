package com.gardemex.app.model

import d.s.a.Json
import d.s.a.JsonClass

/**
 * Only instalment_user_id is a non-null Int, so a JSON null there fails parsing. Every other field
 * accepts null.
 */
@JsonClass(generateAdapter = true)
data class GetInstalmentCustomerInfoModel (

    @Json(name = "instalment_user_id") val instalment_user_id: Int,
    @Json(name = "user_name") val user_name: String?,
    @Json(name = "dob") val dob: String?,
    @Json(name = "gender") val gender: String?,
    @Json(name = "phone") val phone: String?,
    @Json(name = "nrc_prefix") val nrc_prefix: String?,
    @Json(name = "nrc_code") val nrc_code: String?,
    @Json(name = "nrc_type") val nrc_type: String?,
    @Json(name = "nrc_number") val nrc_number: String?,
    @Json(name = "company_address") val company_address: String?,
    @Json(name = "current_position") val current_position: String?,
    @Json(name = "job_starting_date") val job_starting_date: String?,
    @Json(name = "work_email") val work_email: String?,
    @Json(name = "company_name") val company_name: String?,
    @Json(name = "salary") val salary: String?,
    @Json(name = "highest_education") val highest_education: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "ph_no") val ph_no: String?,
    @Json(name = "home_address") val home_address: String?
)
