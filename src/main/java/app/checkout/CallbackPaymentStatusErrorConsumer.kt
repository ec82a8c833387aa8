package app.checkout

import t.b.p.b

object CallbackPaymentStatusErrorConsumer : b<Throwable> {
    override fun a(throwable: Throwable) {
        // Errors are ignored.
    }
}
