/*
 * Holds a store cart response: a ResponseModel, a Meta and the StoreCartModel read from the JSON
 * key "data", none of them nullable.
 */
package com.gardemex.app.model.cart

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllStoreCartModel(
    @Json(name="response") val response: ResponseModel,
    @Json(name="meta") val meta: Meta,
    @Json(name="data") val storeCartData: StoreCartModel
)
