/*
 * Describes a collection-layout response: optional response status and meta, plus a required data
 * list of CampaignGridListModel entries that decoding must find.
 */
package com.gardemex.app.model.shop.newshop

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.campaign.CampaignGridListModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllShopPageCollectionLayoutModel(
    @Json(name = "response") val response: ResponseModel?,
    @Json(name = "meta") val meta: Meta?,
    @Json(name = "data") val collectionList: List<CampaignGridListModel>
)
