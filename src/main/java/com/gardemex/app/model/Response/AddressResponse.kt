/*
 * Models the three-part JSON envelope: a response status, a meta block and a list of addresses
 * under data, all read and written by AddressResponseJsonAdapter.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.AddressModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressResponse(

        @Json(name = "response")
        val response: ResponseModel,
        @Json(name = "meta")
        val meta: Meta,
        @Json(name = "data")
        val data: List<AddressModel>

)
