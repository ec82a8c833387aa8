package app.shop.presenter2

import io.reactivex.functions.Consumer
import timber.log.Timber


class ShopGridErrorConsumer<T  : Any> : Consumer<T> {
    override fun accept(response: T) {
        response as Throwable
        // Failure is only logged; the view gets no callback.
        Timber.tag("shoppagegrid :: ").e(response)
    }

    companion object {
        val instance = ShopGridErrorConsumer<Any>()
    }
}
