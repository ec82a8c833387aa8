package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Parsing throws when "response" is null or absent, despite the nullable type.
 */
@JsonClass(generateAdapter = true)
data class FavoriteSaveDeleteModel(
    @field:Json(name = "response") val response: ResponseModel?
)
