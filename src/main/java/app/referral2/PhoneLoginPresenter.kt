/*
 * Handles two phone-auth steps against the API and reports to a ProfileCallback on the main
 * thread. onSuccess sends an SMS request for a phone and password and refreshes the view on
 * success. onError fetches a profile for the phone using the stored referral code. Both methods
 * show "network" when the request fails. The API client and the prefs helper are created lazily on
 * first use.
 */
package app.referral2

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.auth.AuthCallback
import app.callback.auth.ProfileCallback
import app.ui.dialog.AppPrefs
import app.ui.dialog.SchedulerProvider
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class PhoneLoginPresenter(private val context: Context, private val view: ProfileCallback)
    : AuthCallback {


    private val apiService by lazy { ServiceApi(context, false) }
    private val pHelper by lazy { AppPrefs(context) }

    @SuppressLint("CheckResult")
    override fun onSuccess(phone: String, password: String) {
        apiService.apiService.sendSms(phone, password)
                .compose(SchedulerProvider.ioToMain())
                .subscribe({
                    // A server code of 200 triggers a refresh, and any other code shows the
                    // server's message. A null responseModel or message throws inside this
                    // consumer, and RxJava then routes that error to the error branch below.
                    if (it.responseModel!!.code == 200) {
                        view.onRefresh()
                    } else {
                        view.showMessage(it.responseModel?.message!!)
                    }
                }, {
                    view.showMessage("network")
                })
    }

    @SuppressLint("CheckResult")
    override fun onError(phone: String) {
        // The referral code comes from prefs, or an empty string if none is stored. It is passed
        // with two empty strings and the flag 1 in the same positions that TopupPresenter uses for
        // name, phone, status and the default flag.
        apiService.fetchProfile(pHelper.getStringOrEmpty("referral_code"), "", "", 1, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showProfile(it, phone)
                    // Runs after the view has received the profile, so the "has_password" flag is
                    // written to false only on success.
                    pHelper.putBooleanPref("has_password", false)
                }, {
                    view.showMessage("network")
                })
    }

}
