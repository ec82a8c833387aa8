package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * amount and createdAt are kept as raw strings and are not parsed into numbers or dates.
 */
@JsonClass(generateAdapter = true)
data class TransactionModel(
    @field:Json(name = "type") val type: String,
    @field:Json(name = "amount") val amount: String,
    @field:Json(name = "description") val description: String,
    @field:Json(name = "created_at") val createdAt: String
)
