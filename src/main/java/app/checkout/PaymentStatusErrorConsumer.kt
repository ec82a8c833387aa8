/*
 * Error sink for updatePaymentStatus, keeping failures out of RxJava's global handler.
 */
package app.checkout

import io.reactivex.functions.Consumer

object PaymentStatusErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // Errors are ignored.
    }
}
