package app.cart.presenter2

import io.reactivex.functions.Consumer

/**
 * Error consumer that prints the stack trace of the error.
 */
object StackTracePrintingConsumer : Consumer<Any> {
    /**
     * The cast throws ClassCastException if anything but a Throwable arrives.
     */
    override fun accept(t: Any?) {
        (t as Throwable).printStackTrace()
    }
}
