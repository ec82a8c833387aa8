package app.cart.presenter2

import io.reactivex.functions.Consumer

/**
 * Error consumer that ignores the error.
 */
object NoopErrorConsumer : Consumer<Any> {
    /**
     * Drops the error; the stream ends with no report to the view.
     */
    override fun accept(t: Any?) {
    }
}
