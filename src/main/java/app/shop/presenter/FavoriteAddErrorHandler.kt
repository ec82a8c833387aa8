package app.shop.presenter

import io.reactivex.functions.Consumer

/**
 * Error consumer of the shop page's favorite add request; one shared instance.
 */
class FavoriteAddErrorHandler : Consumer<Throwable> {
    /**
     * Empty, but it keeps failures out of RxJava's global error hook.
     */
    override fun accept(t: Throwable) {
    }

    companion object {
        @JvmField
        val INSTANCE = FavoriteAddErrorHandler()
    }
}
