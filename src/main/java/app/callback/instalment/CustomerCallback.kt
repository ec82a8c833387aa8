/*
 * Delivers a check-customer response, or an error message string on failure.
 */
package app.callback.instalment

import com.gardemex.app.model.Response.CheckCustomerResponse

interface CustomerCallback {
    fun showCheckCustomer (check:CheckCustomerResponse)
    fun onError (message:String)
}
