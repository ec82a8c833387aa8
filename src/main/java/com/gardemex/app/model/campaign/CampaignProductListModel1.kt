/*
 * Wraps the campaign_products JSON array as a nullable list of CampaignProductListModel sections.
 */
package com.gardemex.app.model.campaign

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignProductListModel1(
    @Json(name = "campaign_products") val campaignProductList:List<CampaignProductListModel>?
)
