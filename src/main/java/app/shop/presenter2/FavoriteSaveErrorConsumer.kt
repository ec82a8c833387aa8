/*
 * Drops a save failure: the argument is cast to Throwable and nothing else happens.
 */
package app.shop.presenter2

import io.reactivex.functions.Consumer


class FavoriteSaveErrorConsumer<T  : Any> : Consumer<T> {
    override fun accept(response: T) {
        response as Throwable
    }

    companion object {
        val instance = FavoriteSaveErrorConsumer<Any>()
    }
}
