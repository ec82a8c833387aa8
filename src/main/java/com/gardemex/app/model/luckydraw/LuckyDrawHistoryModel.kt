/*
 * Holds a customer's prize name and win count from JSON, with null for any absent key.
 */
package com.gardemex.app.model.luckydraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LuckyDrawHistoryModel(
    @Json(name = "customer_id") val customerId: String?,
    @Json(name = "prize_name") val prizeName: String?,
    @Json(name = "win_count") val winCount: Int?
)
