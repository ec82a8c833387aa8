/*
 * Holds one banner's four string fields, each null when it is missing. For generateAdapter, Moshi
 * loads the class named CampaignBannerModelJsonAdapter.
 */
package com.gardemex.app.model.campaign

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignBannerModel(
        @Json(name = "campaign_type")
        val campaignType: String?,
        @Json(name = "related_id")
        val relatedId: String?,
        @Json(name = "img_url")
        val imageUrl: String?,
        @Json(name = "campaign_type_name")
        val campaignTypeName: String?
) {

}
