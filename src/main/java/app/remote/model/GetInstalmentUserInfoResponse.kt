package app.remote.model

import com.gardemex.app.model.GetInstalmentCustomerInfoModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import d.s.a.k

/**
 * Despite the User name, data holds GetInstalmentCustomerInfoModel; all three fields are nullable.
 */
data class GetInstalmentUserInfoResponse (
        @k(name = "response") val response: ResponseModel?,
        @k(name = "meta") val meta: Meta?,

        @k(name = "data") val data: GetInstalmentCustomerInfoModel?

)
