package com.gardemex.app.model.campaign

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model class for the campaign banner list response
 */
@JsonClass(generateAdapter = true)
data class AllCampaignBannerListModel(

    @field:Json(name = "response")
    val response: ResponseModel?,

    @field:Json(name = "meta")
    val meta: Meta?,

    @field:Json(name = "data")
    val campaignBannerListData: CampaignBannerListModel?
)
