/*
 * Wraps the optional object found under the JSON key response.
 */
package com.gardemex.app.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhoneLoginModel(
        @Json(name = "response") val responseModel: ResponseModel?
)
