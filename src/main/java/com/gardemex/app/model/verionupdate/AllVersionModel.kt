/*
 * Holds the decoded version-check reply: a response block, a meta block and a data block with
 * per-platform version entries, each possibly absent.
 */
package com.gardemex.app.model.verionupdate

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllVersionModel(
    @Json(name = "response")
    val response: ResponseModel?,
    @Json(name = "meta")
    val meta: Meta?,
    @Json(name = "data")
    val data: VersionModel1?,
)
