/*
 * Holds one category entry from the "data" array, with a nullable id and name.
 */
package com.gardemex.app.model.clothingfilter

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryCheckModel (

    @Json(name = "id")
    val id: Int?,

    @Json(name = "name")
    val name: String?
)
