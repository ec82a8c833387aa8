/*
 * Three non-null fields, so reading JSON fails if any of them is null or absent.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckCustomerModel(
    @field:Json(name = "instalment_user_id")
    val instalment_user_id: Int,
    @field:Json(name = "customer_id")
    val customer_id: Int,
    @field:Json(name = "message")
    val message: String
)
