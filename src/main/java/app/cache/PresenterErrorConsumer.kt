/*
 * Sends any error to the presenter's view as its localized message, through showLotteryError.
 */
package app.cache

import io.reactivex.functions.Consumer

class PresenterErrorConsumer<T>(private val presenter: CheckLotteryPresenter) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        presenter.view.showLotteryError(error.localizedMessage)
    }
}
