/*
 * Holds a response, meta data and a mutable list of collection colours, each mapped from a
 * same-named JSON key and nullable.
 */
package com.gardemex.app.model.theme

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllCollectionColorModel(
  @field:Json(name = "response")
  val response: ResponseModel?,
  @field:Json(name = "meta")
  val meta: Meta?,
  @field:Json(name = "data")
  val data: MutableList<CollectionColorModel>?
)
