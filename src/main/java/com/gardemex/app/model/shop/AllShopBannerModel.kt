/*
 * Pairs a ResponseModel read from JSON key "response" with banner data read from key "data";
 * either may be null.
 */
package com.gardemex.app.model.shop

import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllShopBannerModel (
    @field:Json(name = "response")  val response: ResponseModel?,
    @field:Json(name = "data")  val shopBannerData: ShopBannerModel?
)
