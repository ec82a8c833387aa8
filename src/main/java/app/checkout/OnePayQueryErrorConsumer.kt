package app.checkout

import t.b.p.b

object OnePayQueryErrorConsumer : b<Throwable> {
    override fun a(throwable: Throwable) {
        // Errors are ignored.
    }
}
