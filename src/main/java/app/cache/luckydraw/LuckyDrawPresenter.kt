package app.cache.luckydraw

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.luckydraw.LuckyDrawCallback
import app.callback.luckydraw.WheelCallback
import app.ui.dialog.IoMainObservableTransformer
import java.io.IOException

class LuckyDrawPresenter(private val context: Context, private val callback: WheelCallback) :
    LuckyDrawCallback {

    /**
     * ServiceApi is built on the first request, not when the presenter is constructed.
     */
    private val api by lazy { ServiceApi(context, false) }

    @SuppressLint("CheckResult")
    override fun onLose(couponId: String) {

        api.apiService.wheelData(couponId)
            .b(IoMainObservableTransformer)
            .e({

                // Needs a response body. Only code 200 shows the wheel; any other code reports the
                // server message, which must be non-null.
                when (it.response!!.code) {
                    200 -> {
                        callback.showWheel(it)
                    }
                    else -> {
                        callback.onError(it.response.message!!)
                    }
                }

            },
                {
                    // Only d.n.a.a.a.c errors are reported. 403 gets its own text, and every other
                    // status becomes "network".
                    if (it is d.n.a.a.a.c) {

                        when (it.c) {
                            403 -> {
                                callback.onError("403 Forbidden")

                            }
                            else -> {
                                callback.onError("network")
                            }
                        }
                    }
                }
            )
    }

    @SuppressLint("CheckResult")
    override fun onSpin() {
        api.apiService.luckyDrawHistory()
            .b(IoMainObservableTransformer)
            .e(
                {
                    callback.showHistory(it)
                }, {
                    // Every failure is reported as "network", whatever its cause.
                    callback.onError("network")
                }
            )

    }


    @SuppressLint("CheckResult")
    override fun onWin(couponId: String) {

        api.apiService.allLuckyDrawHistory(couponId)
            .b(IoMainObservableTransformer)
            .e(
                {
                    callback.showAllHistory(it)
                }, {
                    callback.onError("network")
                }
            )
    }


    @SuppressLint("CheckResult")
    override fun onMessage(couponId: String) {

        api.apiService.prize(couponId)
            .b(IoMainObservableTransformer)
            .e(
                {
                    j1.a.a.a("prizeresult :: ").a(it.toString())
                    callback.showPrize(it)
                }, {
                    j1.a.a.a("prizeresult1 :: ").a(it.toString())
                    // A null prize is shown for IOException and for d.n.a.a.a.c with any status
                    // but 400. Status 400 and other error types give no prize callback.
                    if (it is d.n.a.a.a.c && it.c != 400) {
                        callback.showPrize(null)
                    }

                    if (it is IOException) {
                        callback.showPrize(null)
                    }
                }
            )
    }


}
