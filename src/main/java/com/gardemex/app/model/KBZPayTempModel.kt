package com.gardemex.app.model

import com.squareup.moshi.JsonClass

/**
 * All four fields are nullable, so any of them may be absent or null.
 */
@JsonClass(generateAdapter = true)
data class KBZPayTempModel(
    val order_id: String?,
    val order_info: String?,
    val timestamp: String?,
    val sign: String?
)
