/*
 * Delivers guarantor info or guarantor detail, which are two distinct response types, or an error
 * string; both responses have nullable response, meta and data fields.
 */
package app.callback.instalment

import app.remote.model.GetGuarantorInfoResponse
import app.remote.model.GuarantorInfoResponse

interface InstalmentCallback {
    fun showGuarantorInfo (guarantor: GuarantorInfoResponse)
    fun onError (message:String)
    fun showGuarantorDetail (detail:GetGuarantorInfoResponse)
}
