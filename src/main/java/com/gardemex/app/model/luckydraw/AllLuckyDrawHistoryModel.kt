/*
 * Holds one parsed response envelope: the response and meta blocks plus the history list under the
 * JSON "data" key, all nullable.
 */
package com.gardemex.app.model.luckydraw

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllLuckyDrawHistoryModel(
        @Json(name = "response") val response: ResponseModel?,
        @Json(name = "meta") val meta: Meta?,
        @Json(name = "data") val luckyDrawHistoryList: MutableList<LuckyDrawHistoryModel>?
)
