/*
 * Pairs a ResponseModel from JSON key "response" with section data from "data"; the type allows
 * either to be null.
 */
package com.gardemex.app.model.shop

import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllShopPageAllSectionModel(
    @field:Json(name = "response") val response: ResponseModel?,
    @field:Json(name = "data") val shopPageAllSectionsData: ShopPageAllSectionModel?
)
