package app.remote.model

import com.gardemex.app.model.GuarantorInfoModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import d.s.a.k

/**
 * Nullable response, meta and data; each needs a null check before use.
 */
data class GuarantorInfoResponse (
        @k(name = "response") val response: ResponseModel?,
        @k(name = "meta") val meta: Meta?,

        @k(name = "data") val data: GuarantorInfoModel?

)
