/*
 * Lets a Kotlin function act as an RxJava Consumer, discarding the function's return value.
 */
package app.adapter

import io.reactivex.functions.Consumer

class ConsumerFunctionAdapter(private val function: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}
