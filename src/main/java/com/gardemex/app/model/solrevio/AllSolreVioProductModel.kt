package com.gardemex.app.model.solrevio

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @see AllSolreVioProductModelJsonAdapter
 */
@JsonClass(generateAdapter = true)
data class AllSolreVioProductModel(
    @field:Json(name = "response")
    val response: ResponseModel?,
    @field:Json(name = "meta")
    val meta: Meta?,
    @field:Json(name = "data")
    val productList: List<ProductModel>?,
)
