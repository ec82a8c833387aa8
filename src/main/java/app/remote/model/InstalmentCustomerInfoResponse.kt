/*
 * Holds a nullable customer info model under data, with nullable response and meta; Moshi matches
 * each field by its Json name annotation.
 */
package app.remote.model

import com.gardemex.app.model.InstalmentCustomerInfoModel
import com.gardemex.app.model.Meta
import com.gardemex.app.model.ResponseModel
import com.squareup.moshi.Json

data class InstalmentCustomerInfoResponse (
    @Json(name = "response") val response: ResponseModel?,
    @Json(name = "meta") val meta: Meta?,

    @Json(name = "data") val data: InstalmentCustomerInfoModel?

        )
