/*
 * Wraps a customer info model under the JSON key data, beside response and meta; all three fields
 * are nullable, so callers must check before reading.
 */
package app.remote.model

import com.gardemex.app.model.GetInstalmentCustomerInfoModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json

data class GetInstalmentUserInfoResponse (
        @Json(name = "response") val response: ResponseModel?,
        @Json(name = "meta") val meta: Meta?,

        @Json(name = "data") val data: GetInstalmentCustomerInfoModel?

)
