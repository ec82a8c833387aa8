/*
 * Loads guarantor details for an id and submits a guarantor form with two attached files,
 * reporting each result to the InstalmentCallback supplied at construction. Both methods follow
 * the same path: build the loan service from ApiHolder, run the request on the computation
 * scheduler, then switch to the main thread before calling the view. The two methods share no
 * state beyond the ApiHolder created once per repository.
 */
package app.remote.impl

import android.annotation.SuppressLint
import android.content.Context
import app.api.ApiHolder
import app.callback.instalment.GuarantorInfoPresenter
import app.callback.instalment.InstalmentCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody

class DocumentRepository(private val context: Context, private val view: InstalmentCallback) : GuarantorInfoPresenter {
    /**
     * Created once per repository from the constructor's context; each request reads
     * client.context rather than the context property.
     */
    private val client = ApiHolder(context)
    /**
     * The annotation only silences lint about the ignored Disposable that subscribe returns; the
     * subscription is not stored anywhere.
     */
    @SuppressLint("CheckResult")
    override fun loadDocument(id: Int) {
        client.apiClient.createLoanService(client.context).fetchGuarantorInfo(id)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Success and failure both arrive on the main thread because of observeOn, so
                    // the view can update widgets directly.
                    view.showGuarantorDetail(it)
                },
                {
                    view.onError(it.localizedMessage)

                }
            )
    }


    @SuppressLint("CheckResult")
    override fun uploadDocument(
        aadhaar: RequestBody,
        accountNumber: RequestBody,
        age: RequestBody,
        email: RequestBody,
        guarantorId: RequestBody,
        ifsc: RequestBody,
        landline: RequestBody,
        mobile: RequestBody,
        name: RequestBody,
        pan: RequestBody,
        presentAddress: RequestBody,
        nominee: RequestBody,
        nomineeAge: RequestBody,
        instalmentId: RequestBody,
        bankCity: RequestBody,
        type: RequestBody,
        perAddress: RequestBody,
        panDoc: MultipartBody.Part,
        patnerDoc: MultipartBody.Part) {
        // The seventeen RequestBody fields and two file parts are passed by position, so they must
        // stay in the same order as submitGuarantorInfo declares them; because they share one
        // type, a swap still compiles.
        client.apiClient.createLoanService(client.context).submitGuarantorInfo(
            aadhaar,
            accountNumber,
            age,
            email,
            guarantorId,
            ifsc,
            landline,
            mobile,
            name,
            pan,
            presentAddress,
            nominee,
            nomineeAge,
            instalmentId,
            bankCity,
            type,
            perAddress,
            panDoc,
            patnerDoc
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    view.showGuarantorInfo(it)
                },
                {
                    // A failed submission reaches the view only as this message string, which may
                    // be null.
                    view.onError(it.localizedMessage)

                }
            )
    }


}
