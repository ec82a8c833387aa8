/*
 * Moshi model for the gift card reply: response, meta and a nullable list of GiftCardModel read
 * from the JSON key data.
 */
package com.gardemex.app.model.agent

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllGiftCardModel(
    @Json(name = "response")
    val response: ResponseModel?,
    @Json(name = "meta")
    val meta: Meta?,
    @Json(name = "data")
    val giftCardList: List<GiftCardModel>?
)
