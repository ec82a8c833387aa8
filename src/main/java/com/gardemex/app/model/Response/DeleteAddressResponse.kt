/*
 * Models a reply carrying only response and meta sections, no data payload; both are non-null.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteAddressResponse(
  @Json(name = "response")  val response: ResponseModel,
  @Json(name = "meta")  val meta: Meta
)
