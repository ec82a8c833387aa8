/*
 * Describes one top-up transaction from JSON; tid is read into transactionId, id and amount are
 * nullable integers, and the rest are nullable strings.
 */
package com.gardemex.app.model.agent

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopUpTransactionModel(
        @Json(name = "id") val id: Int?,
        @Json(name = "tid") val transactionId: String?,
        @Json(name = "status") val status: String?,
        @Json(name = "amount") val amount: Int?,
        @Json(name = "phone_number") val phoneNumber: String?,
        @Json(name = "created_at") val createdAt: String?

)
