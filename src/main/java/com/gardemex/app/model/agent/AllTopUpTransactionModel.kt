/*
 * Moshi model for a top-up transaction reply: response, meta and a nullable TopUpTransactionModel1
 * taken from the JSON key data.
 */
package com.gardemex.app.model.agent

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllTopUpTransactionModel(
    @Json(name = "response")
    val response: ResponseModel?,
    @Json(name = "meta")
    val meta: Meta?,
    @Json(name = "data")
    val transactionList1: TopUpTransactionModel1?
)
