/*
 * Holds an autocomplete reply: its response and meta parts plus the "data" array of strings in
 * autoCompleteWords, each of which may be null.
 */
package com.gardemex.app.model.search

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutoCompleteModel(
	@Json(name = "response") val response: ResponseModel?,
	@Json(name = "meta") val meta: Meta?,
	@Json(name = "data") val autoCompleteWords: MutableList<String>?
)
