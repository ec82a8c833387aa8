/*
 * Carries one failed top-up entry from JSON; every field is a nullable string, and created_at is
 * read into cratedAt.
 */
package com.gardemex.app.model.agent

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class TopUpFailModel(
        @Json(name = "type") val type: String?,
        @Json(name = "amount") val amount: String?,
        @Json(name = "description") val description: String?,
        @Json(name = "created_at")  val cratedAt: String?


)
