/*
 * Holds the allow_cancel flag and the cancel_reason list, read into allowCancel and reasonList.
 * Both may be null.
 */
package com.gardemex.app.model.orderdetail

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrderStatusModel(
    @Json(name = "allow_cancel") val allowCancel: Boolean?,
    @Json(name = "cancel_reason") val reasonList: List<ReasonModel>?
)
