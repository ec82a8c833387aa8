/*
 * Holds one transaction record decoded from JSON, with each property bound by @Json to its
 * snake_case key; all are nullable vars, so a missing key leaves null.
 */
package com.gardemex.app.model.agent

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataPlanHistoryModel(
    @field:Json(name = "id") var id:Int?,
    @field:Json(name = "vid") var vid:String?,
    @field:Json(name = "status") var status:String?,
    @field:Json(name = "type") var type:String?,
    @field:Json(name = "amount") var amount:String?,
    @field:Json(name = "deduct_amount") var deductAmount:String?,
    @field:Json(name = "phone_number") var phoneNumber:String?,
    @field:Json(name = "created_at") var createdAt:String?
)
