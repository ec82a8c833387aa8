package app.checkout

import t.b.p.b

object MptMoneyErrorConsumer : b<Throwable> {
    override fun a(throwable: Throwable) {
        // Errors are ignored.
    }
}
