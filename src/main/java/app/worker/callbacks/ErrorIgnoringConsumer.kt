/*
 * Swallows errors: each accepted value is cast to Throwable and then discarded, with a shared
 * instance for reuse.
 */
package app.worker.callbacks

import io.reactivex.functions.Consumer

class ErrorIgnoringConsumer<T> : Consumer<T> {

    // The error is deliberately ignored.
    override fun accept(t: T) {
        val error = t as Throwable
    }

    companion object {
        val instance: Consumer<Throwable> =
            ErrorIgnoringConsumer()
    }
}
