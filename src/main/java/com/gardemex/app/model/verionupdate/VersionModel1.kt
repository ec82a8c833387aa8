/*
 * Pairs the version entries found under the app and ios keys; either one may be absent.
 */
package com.gardemex.app.model.verionupdate

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VersionModel1(
    @Json(name = "app")
    val app: VersionModel?,
    @Json(name = "ios")
    val ios: VersionModel?,
)
