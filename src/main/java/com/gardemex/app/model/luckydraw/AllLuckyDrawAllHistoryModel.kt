/*
 * Holds one parsed response envelope: the response and meta blocks plus the list read from the
 * JSON "data" key, each allowed to be null.
 */
package com.gardemex.app.model.luckydraw

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllLuckyDrawAllHistoryModel(
        @Json(name = "response") val response: ResponseModel?,
        @Json(name = "meta") val meta: Meta?,
        @Json(name = "data") val allLuckyDrawAllHistoryList: MutableList<LuckyDrawAllHistoryModel>?)
