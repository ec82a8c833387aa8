/*
 * Sends a customer's phone number, Aadhaar, PAN, bank account and IFSC to the loan service's
 * customer check and passes the result to the CustomerCallback given at construction, on the main
 * thread.
 */
package app.remote.impl

import android.annotation.SuppressLint
import android.content.Context
import app.api.ApiHolder
import app.callback.instalment.ActionCallback
import app.callback.instalment.CustomerCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomerCheckRepository(private val context: Context, private val view: CustomerCallback) : ActionCallback {
    private val client = ApiHolder(context)
    @SuppressLint("CheckResult")
    override fun onSubmit(phoneNo: String, aadhaar: String, pan: String, bankAcc: String, bankIfsc: String) {
        // The service is built again from ApiHolder on every call, and the request is subscribed
        // on the computation scheduler and observed on the main thread.
        client.apiClient.createLoanService(client.context).checkCustomer(phoneNo, aadhaar, pan, bankAcc, bankIfsc)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    view.showCheckCustomer(it)
                },
                {
                    // Throwable.localizedMessage can be null when the error carries no message, so
                    // onError may receive null.
                    view.onError(it.localizedMessage)

                })
    }

}
