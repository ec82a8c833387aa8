/*
 * Pairs a user id with a key string, read from the JSON keys "user_id" and "key"; both properties
 * are declared nullable.
 */
package com.gardemex.app.model.checkout

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CbKeyModel(
    @field:Json(name = "user_id")
    val userId: String?,
    @field:Json(name = "key")
    val key: String?
)
