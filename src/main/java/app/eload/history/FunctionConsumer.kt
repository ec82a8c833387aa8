package app.eload.history

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava Consumer, discarding the function's result.
 */
class FunctionConsumer(
    private val function: (Any?) -> Any
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }

}
