/*
 * Error handler for a payment-status request: it clears the worker's orderStatus flag.
 */
package com.gardemex.app.utlis.background

import io.reactivex.functions.Consumer

class PaymentCheckerErrorCallback(
    private val worker: PaymentCheckerWorker,
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        worker.orderStatus = false
    }
}
