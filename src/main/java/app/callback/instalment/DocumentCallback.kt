/*
 * Delivers a loan submit result as a receipt, or an error message.
 */
package app.callback.instalment

import app.remote.model.LoanSubmitResult

interface DocumentCallback {
    fun showReceipt (result: LoanSubmitResult)
    fun onError (message:String)
}
