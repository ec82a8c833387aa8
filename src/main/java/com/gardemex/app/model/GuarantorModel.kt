/*
 * Guarantor data read through a generated Moshi adapter. All seven Strings are non-null and have
 * no defaults, so each key, including time_guarantor_know_borrower for startDate, must be present.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuarantorModel(

  @Json(name = "time_guarantor_know_borrower")
  val startDate: String,

  @Json(name = "phone_no")
  val phone: String,

  @Json(name = "name")
  val name: String,

  @Json(name = "nrc_prefix")
  val nrcPrefix: String,

  @Json(name = "nrc_type")
  val nrcType: String,

  @Json(name = "nrc_code")
  val nrcCode: String,

  @Json(name = "nrc_number")
  val nrcNumber: String
)
