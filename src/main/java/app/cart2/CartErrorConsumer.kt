/*
 * A shared Rx error handler: passing it to subscribe keeps a failed stream away from RxJava's
 * unhandled-error path.
 */
package app.cart2

import io.reactivex.functions.Consumer

object CartErrorConsumer : Consumer<Throwable> {

    // Errors are ignored.
    override fun accept(t: Throwable) {
    }

}
