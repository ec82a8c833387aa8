package app.remote.model

import com.gardemex.app.model.GetGuarantorInfoModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import d.s.a.k

/**
 * Every field is nullable, so readers must null-check response, meta and data.
 */
data class GetGuarantorInfoResponse (
        @k(name = "response") val response: ResponseModel?,
        @k(name = "meta") val meta: Meta?,

        @k(name = "data") val data: GetGuarantorInfoModel?

)
