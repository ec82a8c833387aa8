/*
 * Error sink for updatePaymentStatusFromCallback, keeping failures out of RxJava's global handler.
 */
package app.checkout

import io.reactivex.functions.Consumer

object CallbackPaymentStatusErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // Errors are ignored.
    }
}
