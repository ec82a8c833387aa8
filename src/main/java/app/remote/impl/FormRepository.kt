/*
 * Submits a farmer or borrower profile for an instalment and fetches that profile back, sending
 * each result to the InstalmentInfoCallback passed in. Each call builds the loan service from the
 * shared ApiHolder, runs on the computation scheduler and delivers results on the main thread.
 * submitForm and loadFormInfo are independent: neither reads what the other produced, and the
 * caller decides the order.
 */
package app.remote.impl

import android.annotation.SuppressLint
import android.content.Context
import app.api.ApiHolder
import app.callback.instalment.FormContract
import app.callback.instalment.InstalmentInfoCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FormRepository(private val context: Context, private val view: InstalmentInfoCallback) : FormContract {
    /**
     * Holds the API client for both methods; the context property itself is used only to build
     * this field.
     */
    private val client = ApiHolder(context)
    /**
     * Suppresses the lint warning for discarding the Disposable returned by subscribe below.
     */
    @SuppressLint("CheckResult")
    override fun submitForm(
        userId: Int,
        acresOfLand: String,
        averageProductionOfCrops: String,
        bankName: String,
        currentLoanStatus: String,
        houseType: String,
        livingInmates: String,
        maritalStatus: String,
        occupation: String,
        sourceOfIncome: String,
        totalLandForCultivation: String,
        typeOfCrops: String,
        typeOfLoan: String,
        hasPadsha: String,
        nameOfAc: String
    ) {
        // The fourteen String fields after userId are passed by position, so their order must
        // match submitInstalmentUserInfo's parameters. The compiler cannot catch a swap between them.
        client.apiClient.createLoanService(client.context).submitInstalmentUserInfo(
            userId,
            acresOfLand,
            averageProductionOfCrops,
            bankName,
            currentLoanStatus,
            houseType,
            livingInmates,
            maritalStatus,
            occupation,
            sourceOfIncome,
            totalLandForCultivation,
            typeOfCrops,
            typeOfLoan,
            hasPadsha,
            nameOfAc
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The submit response goes to showInstalmentInfo, while a fetch goes to
                    // showUserInfo, so the view can tell the two requests apart.
                    view.showInstalmentInfo(it)
                },
                {
                    view.onError(it.localizedMessage)

                }
            )
    }

    @SuppressLint("CheckResult")
    override fun loadFormInfo(instalmentId: Int) {
        // Keyed by instalmentId, whereas submitForm sends a userId, so the two methods take
        // different identifiers.
        client.apiClient.createLoanService(client.context).fetchInstalmentUserInfo(instalmentId)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    view.showUserInfo(it)
                },
                {
                    // Errors from either method use the same onError path, so the view cannot tell
                    // which request failed from the message alone.
                    view.onError(it.localizedMessage)

                }
            )
    }
}
