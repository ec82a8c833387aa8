package com.gardemex.app.model.checkout

import com.gardemex.app.model.ResponseModel
import d.s.a.k
import d.s.a.p

/**
 * Response is non-null, so its adapter throws when "response" is missing or null.
 */
@p(generateAdapter = true)
data class PaymentStatusModel(@field:k(name = "response") val response: ResponseModel)
