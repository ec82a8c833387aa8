/*
 * Holds an Int icon and a title; Moshi generates its JSON adapter.
 */
package com.gardemex.app.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RGOServiceModel(val icon: Int, val title: String)
