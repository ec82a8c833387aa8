/*
 * Holds one lucky draw history row with customer id, phone and name, draw name and type, and win
 * count; each field is null when its JSON key is absent or null.
 */
package com.gardemex.app.model.luckydraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LuckyDrawAllHistoryModel(
    @Json(name = "customer_id") val customerId: String?,
    @Json(name = "customer_phone_no") val customerPhoneNo: String?,
    @Json(name = "customer_name") val customerName: String?,
    @Json(name = "lucky_draw_name") val luckyDrawName: String?,
    @Json(name = "lucky_draw_type") val luckyDrawType: String?,
    @Json(name = "win_count") val winCount: Int?
)
