/*
 * Moshi-decoded product-list reply that holds a response block, a meta block and a
 * ProductListModel from "data".
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllProductListModel1(

    @Json(name = "response")
    val response: ResponseModel?,

    @Json(name = "meta")
    val metaData: Meta?,

    @Json(name = "data")
    val productData: ProductListModel?

)
