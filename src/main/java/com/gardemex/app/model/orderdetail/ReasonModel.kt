/*
 * Holds one cancel reason: an id kept as a string, its note text, and note_en read into noteEn.
 */
package com.gardemex.app.model.orderdetail

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReasonModel(
    @Json(name = "id") val id: String?,
    @Json(name = "note") val note: String?,
    @Json(name = "note_en") val noteEn: String?
)
