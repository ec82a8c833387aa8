package app.eload.history

import t.b.p.b

/**
 * Passes every value, null included, to callback and discards its result.
 */
internal class FunctionConsumer2(private val callback: Function1<Any?, Any>) : b<Any?> {
    override fun a(value: Any?) {
        callback(value)
    }
}
