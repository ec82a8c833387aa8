/*
 * Drives a referral flow for a ReferralCallback view through four VerifyCallback hooks, each
 * firing one ServiceApi request on an IO thread and delivering the outcome on the main thread.
 * onVerified fetches the referral terms, onError sends an SMS for a secret, onSent encrypts the
 * secret with an SMS code and confirms it, and onResend loads the referral itself. onVerified,
 * onError and onSent report (result, 200) on success, (null, HTTP status) on an HttpException and
 * (null, 0) on any other error. onResend instead routes failures to onFinished or onError. The
 * only state shared between calls is the ServiceApi.
 */
package app.account

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.util.RsaUtils
import app.callback.profile.ReferralCallback
import app.callback.profile.VerifyCallback
import java.io.IOException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers


class ReferralPresenter(private val context: Context?, private val view: ReferralCallback) : VerifyCallback {

    /**
     * Built eagerly when the presenter is constructed, so context must be non-null here or the !!
     * throws.
     */
    private val apiService = ServiceApi(context!!, false)

    @SuppressLint("CheckResult")
    override fun onVerified() {

        apiService.apiService.getReferralTerms()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.showTnc(it, 200)
            }, {
                // it.code() is the status of the failed HTTP response, so a 401 reply gives
                // showTnc(null, 401); a non-HTTP error, such as an IOException, gives 0.
                if (it is HttpException) {
                    view.showTnc(null, it.code())
                } else {
                    view.showTnc(null, 0)
                }

            })
    }

    @SuppressLint("CheckResult")
    override fun onError(secret: String) {

        apiService.apiService.sendReferralSms(secret,"android")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.showSms(it, 200)
            }, {
                if (it is HttpException) {
                    view.showSms(null, it.code())
                } else {
                    view.showSms(null, 0)
                }

            })
    }

    @SuppressLint("CheckResult")
    override fun onSent(secret: String, code: String) {

        // The JSON is built by plain concatenation, with the SMS code placed as an unquoted value
        // and the secret inside quotes.
        val jsondata = "{\"sms_code\": $code,\"token\": \"" + secret + "\"}"

        // payload is encrypted with the server's RSA public key
        val data = RsaUtils.encryptData(
            jsondata, RsaUtils.toRsaPublicKey("MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAlNHntuTs8eSrJtPddtCoWovS/K2wcHCEjZR2Z8OK5gQkI99LVepoCq3jp4AMx2bfzkjTQYxPwNGCRM2xt9dCGKN4TyPGBvDkBHAvckjJZk+hU+tx702EZzRIX51c2Q4AzpLNcL9eM2ltG4IgTje5nezCTt4Uo40EFC0524tkDnq9BmZNlglNdt5p9yF3+Y+0StvUVMwWVEMp5PRwsS6JNQrZv7bKr9DCRBRalhGwLwNuZusBs++2oeNRHH3rNu7qqrxJo9d1zyD/zUZzp/UvXcsSDLLAUCHCwz6dfL40HptPHMBYpKQCc17vbjuiumwMJRSI66IndHgjGC6TWL2sTMXyCU/Duqv9GJ8QWodv3n1eYKrHXJWSf+TfhsQc+lBuWVp/9nQ9/7Tc71D6Tdag5iwYC13fnHTuzulBv72tZyreycHDyRR9ea/dKycsS6d3Fd1ZweYNHOF1P/2T4UrRjrcqofTiJ6cpfGOEEdQkFjh8wHtr6ChylLQ/EI30gfT1+FE15h3frUplKQB0kEoawZlAe+jXLMBEFNKeK1tC0mNcz3e/RTYyefiIlQ0fXjVYogWlZuSV3mOSsJ6cvTx/OPodnLbxhAil0AZOaJP8tMOHPdeoKkQgesuPidHTeUoeQCVj6gxtY06x1tHRHCBvP8Ev7p9iJq2kGc0OQuDuURsCAwEAAQ==")
        )

        // The request carries the encrypted payload, not the raw JSON; the outcome goes to
        // showConfirm with the same 200, status or 0 coding as the other calls.
        apiService.apiService.confirmReferralCode(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.showConfirm(it, 200)
            }, {
                if (it is HttpException) {
                    view.showConfirm(null, it.code())
                } else {
                    view.showConfirm(null, 0)
                }

            })
    }


    @SuppressLint("CheckResult")
    override fun onResend() {

        // A 403 ends the flow through onFinished. Any other d.n.a.a.a.c code, or an IOException,
        // shows the disconnect message. Every other throwable shows the disconnect message too.
        apiService.apiService.getReferral()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Unlike the other three calls, success here passes only the response, with no
                // status code.
                view.showReferral(it)
            }, {
                if (it is HttpException) {
                    if (it.code() == 403) {
                        view.onFinished()
                    } else
                        view.onError("Network Disconnected")
                } else if (it is IOException) {
                    view.onError("Network Disconnected")
                } else {
                    view.onError("Network Disconnected")
                }
            })
    }
}
