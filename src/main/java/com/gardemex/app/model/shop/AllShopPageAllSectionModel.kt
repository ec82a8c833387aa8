package com.gardemex.app.model.shop

import com.gardemex.app.model.ResponseModel
import d.s.a.Json
import d.s.a.JsonClass

/**
 * Sections envelope. Although both fields are declared nullable, its adapter requires both keys.
 */
@JsonClass(generateAdapter = true)
data class AllShopPageAllSectionModel(
    @field:Json(name = "response") val response: ResponseModel?,
    @field:Json(name = "data") val shopPageAllSectionsData: ShopPageAllSectionModel?
)
