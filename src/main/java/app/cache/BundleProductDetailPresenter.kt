package app.cache

import io.reactivex.android.schedulers.AndroidSchedulers

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.LotteryCallbackView
import app.callback.OrderPlacedView

class BundleProductDetailPresenter(val context: Context, val view: LotteryCallbackView) :
    OrderPlacedView {

    val api = ServiceApi(context, false)

    /**
     * The result of subscribe is not kept, so nothing here can cancel the request once started.
     */
    @SuppressLint("CheckResult")
    override fun showOrderPlaced() {

        api.apiService.getLottery().subscribeOn(t.b.s.a.a_4)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.showLotteryCallbackMain(it)
            }, {
                // Only the localized message reaches the view, and it may be null.
                view.showLotteryCallbackError(it.localizedMessage)
            })
    }
}
