/*
 * Takes a value, casts it to Throwable and drops it; instance is a shared Throwable consumer.
 */
package app.worker.callbacks

import io.reactivex.functions.Consumer

class ErrorDiscardConsumer<T> : Consumer<T> {

    // The error is deliberately ignored.
    override fun accept(t: T) {
        val error = t as Throwable
    }

    companion object {
        val instance: Consumer<Throwable> =
            ErrorDiscardConsumer()
    }
}
