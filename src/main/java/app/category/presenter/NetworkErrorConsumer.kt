package app.category.presenter

import java.io.IOException

internal class NetworkErrorConsumer(private val presenter: CategoryBrandPresenter) :
    t.b.p.b<Throwable> {
    /**
     * Both branches show the same text, so non-IO failures also read as disconnected.
     */
    override fun a(throwable: Throwable?) {
        if (throwable is IOException) {
            presenter.view.showCategoryError(
                "Network Disconnected"
            )
        } else {
            presenter.view.showCategoryError(
                "Network Disconnected"
            )
        }
    }
}
