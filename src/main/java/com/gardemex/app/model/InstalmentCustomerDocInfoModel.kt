/*
 * Holds the instalment user id, which Moshi reads from the key instalment_user_id.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstalmentCustomerDocInfoModel(
    @Json(name = "instalment_user_id")
    val instalmentUserId: Int
)
