/*
 * Pairs a sum string with the list of top-up transactions it belongs to; both may be null.
 */
package com.gardemex.app.model.agent

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopUpTransactionModel1(
        @Json(name = "sum") val sum: String?,
        @Json(name = "transactions") val topUpTransactionsList: List<TopUpTransactionModel>?
)
