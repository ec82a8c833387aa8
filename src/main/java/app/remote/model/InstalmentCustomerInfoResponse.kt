package app.remote.model

import com.gardemex.app.model.InstalmentCustomerInfoModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import d.s.a.k

/**
 * As a data class, equals and hashCode use response, meta and data, all nullable.
 */
data class InstalmentCustomerInfoResponse (
    @k(name = "response") val response: ResponseModel?,
    @k(name = "meta") val meta: Meta?,

    @k(name = "data") val data: InstalmentCustomerInfoModel?

        )
