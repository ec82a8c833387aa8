/*
 * Returns the lottery main response or an error; setPresenter takes an OrderPlacedView and has no
 * default body.
 */
package app.callback

import com.gardemex.app.model.Response.LotteryMainResponse

interface LotteryCallbackView {
    fun showLotteryCallbackError(error: String)
    fun showLotteryCallbackMain(response: LotteryMainResponse)

    fun setPresenter(presenter: OrderPlacedView)
}
