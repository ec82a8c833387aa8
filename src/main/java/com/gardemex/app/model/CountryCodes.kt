package com.gardemex.app.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryCodes(
    val name: String,
    val dial_code: String,
    val code: String
)
