/*
 * Loads lucky-draw data over ServiceApi and reports each outcome to a WheelCallback. Each of the
 * four entry points starts its own request, composes it with SchedulerProvider.ioToMain() and
 * subscribes without keeping the Disposable, so the requests are independent and none can be
 * cancelled here. Successful payloads go to a matching show method. Failures become short error
 * strings or, for prizes, a null prize.
 */
package app.cache.luckydraw

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.luckydraw.LuckyDrawCallback
import app.callback.luckydraw.WheelCallback
import app.ui.dialog.SchedulerProvider
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import java.io.IOException
import timber.log.Timber

class LuckyDrawPresenter(private val context: Context, private val callback: WheelCallback) :
    LuckyDrawCallback {

    /**
     * Built on the first request, not when the presenter is constructed.
     */
    private val api by lazy { ServiceApi(context, false) }

    @SuppressLint("CheckResult")
    override fun onLose(couponId: String) {

        api.apiService.getLuckyDrawWheel(couponId)
            .compose(SchedulerProvider.ioToMain())
            .subscribe({

                // A successful call can still carry a non-200 code in the body; response and, on
                // that path, message are asserted non-null. If an assertion throws inside onNext,
                // RxJava routes it to the error lambda, where it matches neither handled type and
                // so reaches no callback.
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
                    // HttpException and IOException errors are reported. 403 gets its own text, and
                    // every other status or I/O error becomes "network".
                    if (it is HttpException) {

                        when (it.code()) {
                            403 -> {
                                callback.onError("403 Forbidden")

                            }
                            else -> {
                                callback.onError("network")
                            }
                        }
                    } else if (it is IOException) {
                        callback.onError("network")
                    }
                }
            )
    }

    @SuppressLint("CheckResult")
    override fun onGetHistory(id: String) {
        // Every failure, of any type, ends as "network", unlike in onLose.
        api.apiService.getLuckyDrawHistory()
            .compose(SchedulerProvider.ioToMain())
            .subscribe(
                {
                    callback.showHistory(it)
                }, {
                    callback.onError("network")
                }
            )

    }


    @SuppressLint("CheckResult")
    override fun onGetAllHistory(couponId: String) {

        // Winners for the coupon go to showAllHistory, and errors are handled as in onGetHistory.
        api.apiService.getLuckyDrawWinners(couponId)
            .compose(SchedulerProvider.ioToMain())
            .subscribe(
                {
                    callback.showAllHistory(it)
                }, {
                    callback.onError("network")
                }
            )
    }


    @SuppressLint("CheckResult")
    override fun onMessage(couponId: String) {

        api.apiService.getLuckyDrawPrizes(couponId)
            .compose(SchedulerProvider.ioToMain())
            .subscribe(
                {
                    // Logs the result and any error under separate Timber tags before handling
                    // them.
                    Timber.tag("prizeresult :: ").d(it.toString())
                    callback.showPrize(it)
                }, {
                    Timber.tag("prizeresult1 :: ").d(it.toString())
                    // A null prize is shown for IOException and for HttpException with any status
                    // but 400. Status 400 and other error types give no prize callback.
                    if (it is HttpException && it.code() != 400) {
                        callback.showPrize(null)
                    }

                    if (it is IOException) {
                        callback.showPrize(null)
                    }
                }
            )
    }


}
