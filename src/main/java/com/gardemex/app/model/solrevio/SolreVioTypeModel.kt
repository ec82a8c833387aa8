/*
 * Holds an optional SolreVio entry, an optional product and a nullable hasNextPage flag, all read
 * through Moshi.
 */
package com.gardemex.app.model.solrevio

import com.gardemex.app.model.ProductModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SolreVioTypeModel(
  val solreVio: SolreVioModel?,
  val product: ProductModel?,
  var hasNextPage: Boolean?
)
