/*
 * Passes each LotteryMainResponse it receives straight to showLotteryMain on the view held by the
 * given CheckLotteryPresenter.
 */
package app.cache

import io.reactivex.functions.Consumer

import com.gardemex.app.model.Response.LotteryMainResponse

class PresenterSuccessConsumer<T>(private val presenter: CheckLotteryPresenter) : Consumer<LotteryMainResponse> {
    override fun accept(response: LotteryMainResponse) {
        presenter.view.showLotteryMain(response)
    }
}
