/*
 * Models a reply with just the required response and meta sections and no data field.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeedbackResponse(
  @Json(name = "response")  val response: ResponseModel,
  @Json(name = "meta")  val meta: Meta
)
