package app.cache

import com.gardemex.app.model.Response.LotteryMainResponse

class PresenterSuccessConsumer<T>(private val presenter: CheckLotteryPresenter) : t.b.p.b<LotteryMainResponse> {
    override fun a(response: LotteryMainResponse) {
        // Passes the lottery response to the presenter's view unchanged.
        presenter.view.showLotteryMain(response)
    }
}
