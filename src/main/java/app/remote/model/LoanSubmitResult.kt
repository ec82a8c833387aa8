package app.remote.model

import com.gardemex.app.model.ResponseModel
import com.gardemex.app.model.SubmitLoanInfoModel
import com.squareup.moshi.Json

/**
 * Reply to the loan amount submission: the response status and the submitted loan, whose
 * instalment user id the next step is opened with.
 */
data class LoanSubmitResult(
        @Json(name = "response") val response: ResponseModel,
        @Json(name = "data") val data: SubmitLoanInfoModel
)
