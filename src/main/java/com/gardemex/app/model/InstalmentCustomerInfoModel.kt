/*
 * Holds an instalment user id and a company name, both mutable, non-null and mapped from
 * snake_case keys.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InstalmentCustomerInfoModel(
    @Json(name = "instalment_user_id")
    var instalmentUserId: Int,

    @Json(name = "company_name")
    var companyName: String
)
