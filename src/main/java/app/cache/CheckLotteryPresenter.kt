/*
 * Pairs a LotteryView with its own ServiceApi; the presenter consumers reach the view through it.
 */
package app.cache

import android.content.Context
import app.api.ServiceApi
import app.callback.LoadingMarker
import app.callback.LotteryView

class CheckLotteryPresenter(val context: Context, val view: LotteryView) : LoadingMarker {

    val api = ServiceApi(context, false)
}
