/*
 * Holds one API reply: a response block, a meta block and a message list, each nullable so a
 * missing JSON key leaves it null.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.MessageModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageResponse(
    @field:Json(name = "response") val response: ResponseModel?,
    @field:Json(name = "meta") val meta: Meta?,
    @field:Json(name = "data") val data: List<MessageModel>?
)
