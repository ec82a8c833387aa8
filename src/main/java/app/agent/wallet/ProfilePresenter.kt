/*
 * Fetches an account profile for a transfer and the two lists of agent services, passing every
 * outcome to the AgentCallback view together with a numeric status. onTransfer goes through
 * ServiceApi, while onStart and onFinish go through the agent service; each subscribes on the IO
 * scheduler and delivers on the main thread. Success reports 200, and failures carry a null model
 * with an HTTP code, 403, 504 or 0. The calls are independent and keep no state beyond the two
 * lazily built API clients.
 */
package app.agent.wallet

import android.annotation.SuppressLint
import android.content.Context
import app.api.AgentApiProvider
import app.api.ServiceApi
import app.callback.agent.AgentCallback
import app.callback.agent.TransferCallback
import com.gardemex.app.model.Response.ProfileResponse
import com.gardemex.app.model.agent.AllGiftCardModel
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.schedulers.Schedulers

class ProfilePresenter(private val context: Context, private val view: AgentCallback) : TransferCallback {


    /**
     * Both clients are created on first use; onTransfer only touches walletApi, and onStart and
     * onFinish only touch topupApi.
     */
    private val topupApi by lazy { AgentApiProvider(context) }
    private val walletApi by lazy { ServiceApi(context, false) }

    @SuppressLint("CheckResult")
    override fun onTransfer(
        phoneNumber: String,
        accountNumber: String,
        amount: String,
        isAgent: Boolean,
        pay: String
    ) {


        // isAgent travels to the API as 1 or 0 rather than as a Boolean.
        walletApi.fetchProfile(
            phoneNumber, accountNumber, amount,
            if (isAgent) 1 else 0, pay
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                fun(response: ProfileResponse) {
                    // The values sent to the view depend on which inputs were blank. An empty pay
                    // echoes isAgent as 1 or 0 with false, a filled pay with an empty amount sends
                    // 0 and false, and both filled sends 0 and true. For example, pay "x", amount
                    // "" and isAgent true gives (0, false).
                    if(pay!!.isEmpty()){
                        view.showAgentProfile(response, 200, if (isAgent) 1 else 0,false)
                    }else if(amount!!.isEmpty()){
                        view.showAgentProfile(response, 200, 0,false)
                    }else{
                        view.showAgentProfile(response,200,0,true)
                    }
                },
                fun(error: Throwable) {
                    // The status is read from the message text rather than from an exception type:
                    // a message containing "403 Forbidden" gives 403, and every other failure,
                    // including one with a null message, is reported as 504.
                    if (error.localizedMessage?.contains("403 Forbidden") == true) {
                        view.showAgentProfile(null, 403, if (isAgent) 1 else 0,false)

                    } else {
                        view.showAgentProfile(null, 504, if (isAgent) 1 else 0,false)
                    }
                }
            )
    }

    @SuppressLint("CheckResult")
    override fun onStart() {

        // onStart loads gift card services and onFinish below loads data plan services, yet both
        // report through showGiftCards.
        topupApi.agentApi.createAgentService(context).getGiftCardServices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                fun(model: AllGiftCardModel) {
                    view.showGiftCards(model, 200)
                },
                fun(error: Throwable) {
                    // HTTP failures pass their status code; anything else, such as a lost
                    // connection, passes 0.
                    if (error is HttpException) {
                        view.showGiftCards(null, error.code())
                    } else {
                        view.showGiftCards(null, 0)
                    }
                }
            )
    }

    @SuppressLint("CheckResult")
    override fun onFinish() {
        topupApi.agentApi.createAgentService(context).getDataPlanServices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                fun(model: AllGiftCardModel) {
                    view.showGiftCards(model, 200)
                },
                fun(t: Throwable) {
                    if (t is HttpException) {
                        view.showGiftCards(null, t.code())
                    } else {
                        view.showGiftCards(null, 0)
                    }
                }
            )

    }
}
