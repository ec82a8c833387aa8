/*
 * A message record from JSON, with every field nullable so that any key can be absent or null.
 * Each @Json annotation maps a property to its snake_case key. The two view flags are var, so they
 * can be changed after parsing, while the other fields are fixed.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi uses the class named MessageModelJsonAdapter for this type
 * instead of reflection.
 */
@JsonClass(generateAdapter = true)
data class MessageModel(
    @Json(name = "id")
    val id: Int?,
    @Json(name = "show_home_page")
    val showHomePage: String?,
    @Json(name = "title")
    val title: String?,
    @Json(name = "body")
    val body: String?,
    @Json(name = "type")
    val type: String?,
    @Json(name = "data")
    val `data`: String?,
    @Json(name = "image_url")
    val imageUrl: String?,
    @Json(name = "detail_image_url")
    val detailImageUrl: String?,
    @Json(name = "view_message")
    var viewMessage: Boolean?,
    @Json(name = "view_home_message")
    var viewHomeMessage: Boolean?
) {
    /**
     * The labels mix JSON keys and property names, and null fields print as the text null, e.g.
     * MessageModel(id=5, show_home_page=null, ...).
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("MessageModel(id=")
        sb.append(id)
        sb.append(", show_home_page=")
        sb.append(showHomePage)
        sb.append(", title=")
        sb.append(title)
        sb.append(", body=")
        sb.append(body)
        sb.append(", type=")
        sb.append(type)
        sb.append(", data=")
        sb.append(`data`)
        sb.append(", image_url=")
        sb.append(imageUrl)
        sb.append(", detailImageUrl=")
        sb.append(detailImageUrl)
        sb.append(", view_message=")
        sb.append(viewMessage)
        sb.append(", view_home_message=")
        sb.append(viewHomeMessage)
        sb.append(")")
        return sb.toString()
    }
}
