package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All seven keys are required non-null strings; each property name matches its JSON key.
 */
@JsonClass(generateAdapter = true)
data class GuarantorModel(

  @Json(name = "time_guarantor_know_borrower")
  val time_guarantor_know_borrower: String,

  @Json(name = "phone_no")
  val phone_no: String,

  @Json(name = "name")
  val name: String,

  @Json(name = "nrc_prefix")
  val nrc_prefix: String,

  @Json(name = "nrc_type")
  val nrc_type: String,

  @Json(name = "nrc_code")
  val nrc_code: String,

  @Json(name = "nrc_number")
  val nrc_number: String
)
