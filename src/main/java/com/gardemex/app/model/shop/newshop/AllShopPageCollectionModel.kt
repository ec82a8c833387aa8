/*
 * Wraps a collection-list response: optional response and meta, and a non-null data list of
 * ShopPageCollectionModel that must appear in the JSON.
 */
package com.gardemex.app.model.shop.newshop

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllShopPageCollectionModel(
    @Json(name = "response") val response: ResponseModel?,
    @Json(name = "meta") val meta: Meta?,
    @Json(name = "data") val collectionList: List<ShopPageCollectionModel>
)
