/*
 * Holds a single response object; unlike the other models in this package, its property is
 * non-nullable.
 */
package com.gardemex.app.model.checkout

import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnePayCallbackModel(
  @Json(name = "response")
  val response: ResponseModel
)
