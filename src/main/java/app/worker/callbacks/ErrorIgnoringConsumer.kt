package app.worker.callbacks

import t.b.p.b

class ErrorIgnoringConsumer<T> : b<T> {

    // The error is deliberately ignored.
    override fun a(t: T) {
        // A non-Throwable argument still throws ClassCastException instead of being ignored.
        val error = t as Throwable
    }

    companion object {
        val instance: b<Throwable> =
            ErrorIgnoringConsumer()
    }
}
