/*
 * Adapts a Kotlin function into an RxJava Consumer and discards the function's result.
 */
package app.eload.history

import io.reactivex.functions.Consumer

internal class FunctionConsumer2(private val callback: Function1<Any?, Any>) : Consumer<Any?> {
    override fun accept(value: Any?) {
        callback(value)
    }
}
