/*
 * Carries one platform's version entry: two version strings, a nullable force-update flag, and
 * message and img text, any of which may be missing.
 */
package com.gardemex.app.model.verionupdate

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VersionModel(
    @Json(name = "min_version")
    val minVersion: String?,
    @Json(name = "final_version")
    val finalVersion: String?,
    @Json(name = "force_update")
    val forceUpdate: Boolean?,
    @Json(name = "message")
    val message: String?,
    @Json(name = "img")
    val img: String?,
)
