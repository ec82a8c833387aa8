/*
 * Moshi maps the JSON keys response, meta and data onto these fields; every field is nullable, so
 * callers must null-check data before use.
 */
package app.remote.model

import com.gardemex.app.model.GetGuarantorInfoModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json

data class GetGuarantorInfoResponse (
        @Json(name = "response") val response: ResponseModel?,
        @Json(name = "meta") val meta: Meta?,

        @Json(name = "data") val data: GetGuarantorInfoModel?

)
