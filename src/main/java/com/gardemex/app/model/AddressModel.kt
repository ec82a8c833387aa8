/*
 * Holds one customer address decoded from JSON. Each constructor property maps to a snake_case key
 * through @Json. Only shop_id, region_id and township_id may be null, and two getters expose
 * states and id under other names.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressModel(
    @Json(name = "id") val id: Int,
    @Json(name = "customer_id") val customer_id: Int,
    @Json(name = "address") val address: String,
    @Json(name = "home_no") val homeNo: String,
    @Json(name = "floor") val floor: String,
    @Json(name = "side") val side: String,
    @Json(name = "street") val street: String,
    @Json(name = "township") val township: String,
    @Json(name = "city") val city: String,
    @Json(name = "states") val states: String,
    @Json(name = "country") val country: String,
    @Json(name = "payment_option") val payment_option: String,
    @Json(name = "delivery") val delivery: String,
    @Json(name = "created_at") val created_at: String,
    @Json(name = "updated_at") val updated_at: String,
    @Json(name = "use") val use: Int,
    @Json(name = "comments") val comments: String,
    @Json(name = "shop_id") val shop_id: Int?,
    @Json(name = "region_id") val regionId: Int?,
    @Json(name = "township_id") val townshipId: Int?
) {
    /**
     * Both getters have no backing field and read the stored property on every call, so they
     * always equal states and id and never become JSON keys.
     */
    val state get() = states
    val addressId get() = id
}
