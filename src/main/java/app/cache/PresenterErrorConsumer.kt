package app.cache

class PresenterErrorConsumer<T>(private val presenter: CheckLotteryPresenter) : t.b.p.b<Throwable> {
    override fun a(error: Throwable) {
        // Only the localized message reaches the view, and it may be null.
        presenter.view.showLotteryError(error.localizedMessage)
    }
}
