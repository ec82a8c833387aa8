/*
 * Holds one lottery record decoded from JSON. Every property is nullable, so an absent or null key
 * leaves it null, and prize_number keeps its wire name.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LotteryModel(
    @field:Json(name = "id") val id: Int?,
    @field:Json(name = "time") val time: Int?,
    @field:Json(name = "alphabet") val alphabet: String?,
    @field:Json(name = "number") val number: Int?,
    @field:Json(name = "lottery_type") val lotteryType: Int?,
    @field:Json(name = "prize_str") val prizeStr: String?,
    @field:Json(name = "prize_number") val prize_number: String?
)
