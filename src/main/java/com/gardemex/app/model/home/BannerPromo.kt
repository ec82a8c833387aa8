/*
 * Describes one promotional banner. Every field is nullable, so any key may be absent or null in
 * the JSON.
 */
package com.gardemex.app.model.home

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerPromo(
    @Json(name = "id")val id: Int?,
    @Json(name = "name")val name: String?,
    @Json(name = "image_url")val imageUrl: String?,
    @Json(name = "type")val type: String?,
    @Json(name = "type_name")val typeName: String?
)
