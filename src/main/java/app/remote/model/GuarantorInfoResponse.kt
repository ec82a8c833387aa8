/*
 * Moshi binds the JSON keys response, meta and data to these fields; the guarantor model and both
 * other fields are nullable.
 */
package app.remote.model

import com.gardemex.app.model.GuarantorInfoModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json

data class GuarantorInfoResponse (
        @Json(name = "response") val response: ResponseModel?,
        @Json(name = "meta") val meta: Meta?,

        @Json(name = "data") val data: GuarantorInfoModel?

)
