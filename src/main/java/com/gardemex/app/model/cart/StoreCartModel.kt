/*
 * Holds a store cart record whose four fields are all nullable strings, each mapped from its JSON
 * key by its Json annotation.
 */
package com.gardemex.app.model.cart

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StoreCartModel(
        @field:Json(name = "_id")
        val id: String?,
        @field:Json(name = "device_id")
        val deviceId: String?,
        @field:Json(name = "customer_id")
        val customerId: String?,
        @field:Json(name = "cart_count")
        val cartCount: String?
)
