/*
 * Turns any failure into a category error on the presenter's view. IO and other throwables get the
 * same fixed text, "Network Disconnected".
 */
package app.category.presenter

import java.io.IOException
import io.reactivex.functions.Consumer

internal class NetworkErrorConsumer(private val presenter: CategoryBrandPresenter) :
    Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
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
