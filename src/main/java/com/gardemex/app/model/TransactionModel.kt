package com.gardemex.app.model

import d.s.a.Json
import d.s.a.JsonClass

/**
 * amount and created_at are kept as raw strings and are not parsed into numbers or dates.
 */
@JsonClass(generateAdapter = true)
data class TransactionModel(
    @field:Json(name = "type") val type: String,
    @field:Json(name = "amount") val amount: String,
    @field:Json(name = "description") val description: String,
    @field:Json(name = "created_at") val created_at: String
)
