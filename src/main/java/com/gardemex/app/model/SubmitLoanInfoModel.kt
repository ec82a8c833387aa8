/*
 * Carries the fields of a loan request under their JSON names, for Moshi to read and write through
 * a generated adapter.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class SubmitLoanInfoModel(
        @Json(name = "instalment_user_id")
        val instalmentUserId: Int,
        @Json(name = "applied_loan_amount")
        val applied_loan_amount: String?,
        @Json(name = "applied_loan_date")
        val applied_loan_date: String?,
        @Json(name = "loan_status")
        val loan_status: String?,
        @Json(name = "agent_id")
        val agent_id: Int,
        @Json(name = "prefer_loan_period")
        val prefer_loan_period: String?,
        @Json(name = "loan_purpose")
        val loan_purpose: String?
)
