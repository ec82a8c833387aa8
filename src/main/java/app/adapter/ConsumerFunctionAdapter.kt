package app.adapter

import t.b.p.b

/**
 * Wraps a Kotlin function as a `b`. The function's return value is discarded.
 */
class ConsumerFunctionAdapter(private val function: (Any?) -> Any?) : b<Any?> {
    override fun a(t: Any?) {
        function(t)
    }
}
