package app.remote.model

import com.gardemex.app.model.InstalmentCustomerDocInfoModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import d.s.a.k

/**
 * Shares the response, meta and data shape of sibling responses, with each field nullable.
 */
data class InstalmentCustomerDocInfoResponse (
        @k(name = "response") val response: ResponseModel?,
        @k(name = "meta") val meta: Meta?,

        @k(name = "data") val data: InstalmentCustomerDocInfoModel?

)
