/*
 * Holds a single integer id, and Moshi generates its adapter from the annotation.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginBannerModel(
    val id: Int
)
