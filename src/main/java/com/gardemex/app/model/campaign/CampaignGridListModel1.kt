/*
 * Wraps the collections array from JSON. It stays null when that key is absent.
 */
package com.gardemex.app.model.campaign

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CampaignGridListModel1(
        @Json(name = "collections")
        val collections: List<CampaignGridListModel>?
) {

}
