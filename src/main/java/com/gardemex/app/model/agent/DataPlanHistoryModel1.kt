/*
 * Wraps a JSON response that pairs a sum string with its list of transaction records under the
 * "transactions" key.
 */
package com.gardemex.app.model.agent

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataPlanHistoryModel1(
    @field:Json(name = "sum") val sum:String?,
    @field:Json(name = "transactions") val historyList:List<DataPlanHistoryModel>?
)
