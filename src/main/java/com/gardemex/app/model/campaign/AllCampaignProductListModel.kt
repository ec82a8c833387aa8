package com.gardemex.app.model.campaign

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model class
 */
@JsonClass(generateAdapter = true)
data class AllCampaignProductListModel(

    @field:Json(name = "response")
    val response: ResponseModel?,

    @field:Json(name = "meta")
    val meta: Meta?,

    @field:Json(name = "data")
    val campaignData: CampaignProductListModel1?
)
