/*
 * Holds an optional campaign grid, an optional shop product and a loading flag, all defaulting to
 * null.
 */
package com.gardemex.app.model.campaign

import com.gardemex.app.model.shop.ShopPageProductModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignNewGridModel (
    val campaignGrid: CampaignGridListModel?=null,
    val campaignProduct:ShopPageProductModel?=null,
    val isLoading:Boolean?=null,
)
