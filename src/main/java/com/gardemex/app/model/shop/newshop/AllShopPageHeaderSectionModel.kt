/*
 * Wraps the shop page header response: optional response and meta, plus a single nullable
 * header-section object under data rather than a list.
 */
package com.gardemex.app.model.shop.newshop

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllShopPageHeaderSectionModel(
    @Json(name = "response") val response: ResponseModel?,
    @Json(name = "meta") val meta: Meta?,
    @Json(name = "data") val shopPageHeaderData: ShopPageHeaderSectionModel?
)
