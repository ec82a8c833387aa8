/*
 * Shows the lottery main response or an error string on the implementing screen.
 */
package app.callback

import com.gardemex.app.model.Response.LotteryMainResponse

interface LotteryView {
    fun showLotteryError(error: String)
    fun showLotteryMain(response: LotteryMainResponse)

    fun setPresenter(presenter: LoadingMarker)
}
