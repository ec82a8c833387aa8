/*
 * Drives a wallet and top-up screen through a WalletView. There are four independent requests: a
 * profile fetch, the wallet balance, a top-up submission and the list of top-up services. Each
 * runs on an IO thread and delivers on the main thread. Every error handler maps failures to view
 * states. A 403 becomes the empty state and network trouble becomes "Network Disconnected". The
 * profile fetch instead passes status codes 200, 403, 500 or 504 to showProfile.
 */
package app.referral2

import android.annotation.SuppressLint
import android.content.Context
import app.api.AgentApiProvider
import app.api.ServiceApi
import app.callback.RegistrationView
import app.callback.WalletView
import java.io.IOException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class TopupPresenter(private val context: Context, private val view: WalletView)
    : RegistrationView {

    /**
     * Both clients are built eagerly when the presenter is constructed, unlike the lazy fields in
     * the other presenters.
     */
    private val apiService = ServiceApi(context, false)
    private val topupApi = AgentApiProvider(context)

    @SuppressLint("CheckResult")
    override fun showRegistrationForm(name: String, phone: String, status: String, isDefault: Boolean, referralCode: String?) {
        // A null referralCode throws at the `!!` before any request is made, so the exception
        // reaches the caller synchronously instead of the error branch.
        apiService.fetchProfile(name, phone, status, if (isDefault) 1 else 0, referralCode!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Picks the last two showProfile arguments. An empty referral code keeps the
                    // default flag: isDefault true gives (1, false). With a code present, an empty
                    // status gives (0, false) and a non-empty status gives (0, true).
                    if (referralCode.isEmpty()) {
                        view.showProfile(it, 200, if (isDefault) 1 else 0, false)
                    } else if (status.isEmpty()) {
                        view.showProfile(it, 200, 0, false)
                    } else {
                        view.showProfile(it, 200, 0, true)
                    }
                }, {
                    // Classifies errors by their message text, not by type. A message containing
                    // "403 Forbidden" maps to 403. Any message with "500" anywhere maps to 500.
                    // Everything else, including a null message or a timeout, is reported as 504.
                    if (it.localizedMessage?.contains("403 Forbidden") == true) {
                        view.showProfile(null, 403, if (isDefault) 1 else 0, false)
                    } else if (it.localizedMessage?.contains("500") == true) {
                        view.showProfile(null, 500, if (isDefault) 1 else 0, false)
                    } else {
                        view.showProfile(null, 504, if (isDefault) 1 else 0, false)
                    }
                })
    }

    @SuppressLint("CheckResult")
    override fun setRegistrationLoading(refresh: Boolean) {
        apiService.getWallet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showWalletBalance(it, refresh)
                }, {
                    // Loading is cleared first for every error. A throwable that is neither an
                    // HttpException nor an IOException gets no further view call.
                    view.setWalletLoading(false)
                    // A 403 shows the empty state; any other code in it.code() is shown as a
                    // disconnection.
                    if (it is HttpException) {
                        if (it.code() == 403) {
                            view.showWalletEmpty()
                        } else {
                            view.showWalletError("Network Disconnected")
                        }
                    }
                    if (it is IOException) {
                        view.showWalletError("Network Disconnected")
                    }
                })
    }

    @SuppressLint("CheckResult")
    override fun showRegistrationSummary(phone: String, valueAmount: String, customerAmount: Int, plan: Double) {
        // The numbers are sent as their Kotlin string forms. For example, customerAmount 50
        // becomes "50" and plan 2.0 becomes "2.0". The error handling matches
        // setRegistrationLoading.
        topupApi.agentApi.createAgentService(context)
                .submitTopUp(phone, valueAmount, customerAmount.toString(), plan.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showTopupResult(it)
                    // Loading is stopped only after the result is shown. The wallet-balance path
                    // leaves loading to showWalletBalance instead.
                    view.setWalletLoading(false)
                }, {
                    view.setWalletLoading(false)
                    if (it is HttpException) {
                        if (it.code() == 403) {
                            view.showWalletEmpty()
                        } else {
                            view.showWalletError("Network Disconnected")
                        }
                    }
                    if (it is IOException) {
                        view.showWalletError("Network Disconnected")
                    }
                })
    }


    @SuppressLint("CheckResult")
    override fun showRegistrationDone() {
        topupApi.agentApi.createAgentService(context).getTopUpServices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showTopUpList(it)
                }, {
                    if (it is HttpException) {
                        // Unlike the other methods, here 500 and 504 get "Server Error", and only
                        // other HTTP codes count as a disconnection.
                        when (it.code()) {
                            403 -> {
                                view.showWalletEmpty()
                            }
                            500, 504 -> {
                                view.showWalletError("Server Error")
                            }
                            else -> {
                                view.showWalletError("Network Disconnected")
                            }
                        }
                    }
                    if (it is IOException) {
                        view.showWalletError("Network Disconnected")
                    }
                })
    }

}
