/*
 * Drops an error by casting it to Throwable and doing nothing more; instance is one shared
 * consumer.
 */
package app.home.presenter

import io.reactivex.functions.Consumer


/**
 * Ignores the error.
 */
class HomeErrorIgnoringConsumer<T : Any> : Consumer<T> {

    override fun accept(response: T) {
        response as Throwable
    }

    companion object {
        val instance = HomeErrorIgnoringConsumer<Any>()
    }
}
