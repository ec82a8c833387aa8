package app.remote.model

import com.gardemex.app.model.GetInstalmentCustomerDocInfoModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import d.s.a.k

/**
 * All three properties may be null; data carries GetInstalmentCustomerDocInfoModel, not a User
 * model.
 */
data class GetInstalmentUserDocInfoResponse (
        @k(name = "response") val response: ResponseModel?,
        @k(name = "meta") val meta: Meta?,

        @k(name = "data") val data: GetInstalmentCustomerDocInfoModel?

)
