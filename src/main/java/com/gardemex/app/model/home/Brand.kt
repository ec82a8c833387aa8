/*
 * Holds one brand entry as four optional strings; the JSON names image_url and type_name map to
 * camel-case properties.
 */
package com.gardemex.app.model.home

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Brand(
    @Json(name = "name")
    val name: String?,
    @Json(name = "image_url")
    val imageUrl: String?,
    @Json(name="type")
    val type: String?,
    @Json(name= "type_name")
    val typeName: String?
)
