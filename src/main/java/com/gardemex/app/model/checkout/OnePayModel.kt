package com.gardemex.app.model.checkout

import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import d.s.a.k
import d.s.a.p

/**
 * JSON key "data" fills referId. Response and meta must be present.
 */
@p(generateAdapter = true)
data class OnePayModel(
    @field:k(name = "response") val response: ResponseModel,
    @field:k(name = "meta") val meta: Meta,
    @field:k(name = "data") val referId: String?
)
