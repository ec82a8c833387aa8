/*
 * Wraps a top-up list response: a response model, meta data, and the list of top-ups that arrives
 * under the JSON name data. The hand-written toString labels that list with its Kotlin name
 * topUpList, not data.
 */
package com.gardemex.app.model.topup

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AllTopUpModel(
    @Json(name = "response") val response: ResponseModel?,
    @Json(name = "meta") val meta: Meta?,
    @Json(name = "data") val topUpList: List<TopUpModel>?
) {
    override fun toString(): String =
        buildString {
            append("AllTopUpModel(response=")
            append(response)
            append(", meta=")
            append(meta)
            append(", topUpList=")
            append(topUpList)
            append(')')
        }
}
