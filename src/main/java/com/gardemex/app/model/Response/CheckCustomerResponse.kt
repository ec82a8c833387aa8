/*
 * Models the JSON envelope whose data key holds one CheckCustomerModel object, alongside the
 * response and meta blocks.
 */
package com.gardemex.app.model.Response

import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckCustomerResponse(

        @Json( name = "response")
        val response: ResponseModel,
        @Json( name = "meta")
        val meta: com.gardemex.app.model.Meta,
        @Json( name = "data")
        val data: com.gardemex.app.model.CheckCustomerModel

)
