/*
 * Three required strings, read from JSON keys spelled exactly like the properties.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CountryCodes(
    val name: String,
    val dialCode: String,
    val code: String
)
