package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds one required instalmentUserId; its absence or null fails parsing.
 */
@JsonClass(generateAdapter = true)
data class GuarantorInfoModel(
  @Json(name = "instalment_user_id")
  val instalmentUserId: Int
)
