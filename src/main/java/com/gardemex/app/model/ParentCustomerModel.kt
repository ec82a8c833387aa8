/*
 * A parent customer record from JSON: id, name, first phone number and referral code, all nullable
 * and mapped to snake_case keys. ParentCustomerModelJsonAdapter reads and writes it.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ParentCustomerModel(
    @Json(name = "id")
    val id: Int?,
    @Json(name = "name")
    val name: String?,
    @Json(name = "phone_no_1")
    val phoneNo1: String?,
    @Json(name = "referral_code")
    val referralCode: String?
) {
    /**
     * Null fields print as null, e.g. ParentCustomerModel(id=7, name=null, phone_no_1=null,
     * referral_code=null).
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("ParentCustomerModel(id=")
        sb.append(id)
        sb.append(", name=")
        sb.append(name)
        sb.append(", phone_no_1=")
        sb.append(phoneNo1)
        sb.append(", referral_code=")
        sb.append(referralCode)
        sb.append(")")
        return sb.toString()
    }
}
