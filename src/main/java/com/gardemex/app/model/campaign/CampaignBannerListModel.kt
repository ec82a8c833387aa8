/*
 * Holds the banners read from the campaigns key, left null when that key is absent.
 */
package com.gardemex.app.model.campaign

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignBannerListModel(
        @Json(name = "campaigns")
        val campaignsBannerList: List<CampaignBannerModel>?
) {

}
