/*
 * Delivers customer instalment info or user info, which are two distinct response types, or an
 * error string; both wrap a nullable data model beside response and meta.
 */
package app.callback.instalment

import app.remote.model.GetInstalmentUserInfoResponse
import app.remote.model.InstalmentCustomerInfoResponse

interface InstalmentInfoCallback {
    fun showInstalmentInfo (info:InstalmentCustomerInfoResponse)
    fun showUserInfo (info:GetInstalmentUserInfoResponse)
    fun onError (message: String)
}
