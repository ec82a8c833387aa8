/*
 * Wraps a customer document info model under the JSON key data, beside response and meta; Moshi
 * binds each key by its Json name, and all three fields may be null.
 */
package app.remote.model

import com.gardemex.app.model.GetInstalmentCustomerDocInfoModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json

data class GetInstalmentUserDocInfoResponse (
        @Json(name = "response") val response: ResponseModel?,
        @Json(name = "meta") val meta: Meta?,

        @Json(name = "data") val data: GetInstalmentCustomerDocInfoModel?

)
