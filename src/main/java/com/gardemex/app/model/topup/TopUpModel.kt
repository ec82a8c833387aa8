/*
 * Describes one top-up operator entry from the server. Every field is nullable, and scalar values
 * such as percentage and updated_at are kept as strings rather than parsed. prefix_code and amount
 * arrive as JSON arrays of strings. toString is written out by hand in the same name=value layout
 * that a data class produces, listing all nine fields in declaration order.
 */
package com.gardemex.app.model.topup

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopUpModel(
    @Json(name = "id") val id: String?,
    @Json(name = "opt_id") val optId: String?,
    @Json(name = "opt_type") val optType: String?,
    @Json(name = "opt_name") val optName: String?,
    @Json(name = "percentage") val percentage: String?,
    @Json(name = "image_url") val imageUrl: String?,
    @Json(name = "prefix_code") val prefixCode: List<String>?,
    @Json(name = "amount") val amount: List<String>?,
    @Json(name = "updated_at") val updatedAt: String?
) {
    override fun toString(): String =
        buildString {
            append("TopUpModel(id=")
            append(id)
            append(", optId=")
            append(optId)
            append(", optType=")
            append(optType)
            append(", optName=")
            append(optName)
            append(", percentage=")
            append(percentage)
            append(", imageUrl=")
            append(imageUrl)
            append(", prefixCode=")
            append(prefixCode)
            append(", amount=")
            append(amount)
            append(", updatedAt=")
            append(updatedAt)
            append(')')
        }
}
