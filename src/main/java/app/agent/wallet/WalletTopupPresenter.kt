/*
 * Submits data plan and gift card purchases through the agent service and reloads the wallet
 * balance, returning each result to the TopupCallback view on the main thread. onSubmit sends its
 * five strings to buyDataPlan and onConfirm sends the same five to buyGiftCard. Both forward
 * either the TopupResponse or the raw Throwable unchanged. onCancel refreshes the wallet through
 * ServiceApi and discards any failure, so the view hears nothing when that request fails.
 */
package app.agent.wallet

import android.annotation.SuppressLint
import android.content.Context
import app.api.AgentApiProvider
import app.api.ServiceApi
import app.callback.agent.PaymentCallback
import app.callback.agent.TopupCallback
import com.gardemex.app.model.Response.TopupResponse
import com.gardemex.app.model.Response.WalletResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class WalletTopupPresenter(private val context: Context, private val view: TopupCallback) : PaymentCallback {
    /**
     * Purchases use this lazily built agent provider, while the wallet lookup uses ServiceApi
     * below.
     */
    private val topupApi by lazy { AgentApiProvider(context) }
    private val walletApi by lazy { ServiceApi(context, false) }

    @SuppressLint("CheckResult")
    override fun onSubmit(
        phoneNumber: String,
        accountNumber: String,
        amount: String,
        pay: String,
        response: String
    ) {


        topupApi
            .agentApi
            .createAgentService(context)
            .buyDataPlan(phoneNumber, accountNumber, amount, pay, response)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                fun(response: TopupResponse) {
                    // Inside this handler, response is the TopupResponse, shadowing the String
                    // parameter of the same name.
                    view.showTopup(response)
                },
                fun(error: Throwable) {
                    view.onError(error)

                }
            )

    }

    @SuppressLint("CheckResult")
    override fun onConfirm(
        phoneNumber: String,
        accountNumber: String,
        amount: String,
        pay: String,
        response: String
    ) {

        topupApi.agentApi
            .createAgentService(context)
            .buyGiftCard(phoneNumber, accountNumber, amount, pay, response)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                fun(response: TopupResponse) {
                    view.showTopup(response)
                },
                fun(error: Throwable) {
                    view.onError(error)
                }
            )
    }

    @SuppressLint("CheckResult")
    override fun onCancel() {
        // Only a successful load reaches the view; errors go to IgnoreErrorConsumer.
        walletApi.getWallet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                fun(response: WalletResponse) {
                    view.showWallet(response)
                },
                IgnoreErrorConsumer
            )
    }


    /**
     * A shared, stateless error handler whose accept does nothing, so a failed wallet load leaves
     * the view unchanged instead of being reported to RxJava as an unhandled error.
     */
    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            //Ignore
        }
    }

}
