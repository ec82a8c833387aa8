/*
 * Delivers either of two document info responses, one per method, or an error message; each
 * response holds nullable response, meta and data fields.
 */
package app.callback.instalment

import app.remote.model.GetInstalmentUserDocInfoResponse
import app.remote.model.InstalmentCustomerDocInfoResponse

interface DocCallback {
    fun onError (message:String)
    fun showDocInfo (info:InstalmentCustomerDocInfoResponse)
    fun showUserDocInfo (info:GetInstalmentUserDocInfoResponse)
}
