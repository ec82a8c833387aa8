package app.shop.presenter

import io.reactivex.functions.Consumer

/**
 * Error consumer of the shop page's favorite remove request; one shared instance.
 */
class FavoriteRemoveErrorHandler : Consumer<Throwable> {
    /**
     * Empty, but it keeps failures out of RxJava's global error hook.
     */
    override fun accept(t: Throwable) {
    }

    companion object {
        @JvmField
        val INSTANCE = FavoriteRemoveErrorHandler()
    }
}
