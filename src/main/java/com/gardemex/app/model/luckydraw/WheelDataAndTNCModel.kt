package com.gardemex.app.model.luckydraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Property names differ from the keys: lucky_draw fills wheelTNCData and prize_list fills
 * wheelDataList.
 */
@JsonClass(generateAdapter = true)
data class WheelDataAndTNCModel(
    @Json(name = "lucky_draw") val wheelTNCData: MutableList<WheelTNCModel>?,
    @Json(name = "prize_list") val wheelDataList: MutableList<PrizeModel>?
)
