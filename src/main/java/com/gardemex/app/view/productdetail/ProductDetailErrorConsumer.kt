/*
 * An RxJava error consumer that discards whatever it receives. The companion offers one shared
 * instance each for index 0 and index 1.
 */
package com.gardemex.app.view.productdetail

import io.reactivex.functions.Consumer

// Both variants ignore the error.
class ProductDetailErrorConsumer(val index: Int) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        when (index) {
            0 -> {

            }
            1 -> {

            }

            else -> throw NullPointerException()
        }
    }

    /**
     * accept keeps no state, so each of these instances can serve any number of subscriptions.
     */
    companion object {
        val IGNORE_ERROR = ProductDetailErrorConsumer(0)
        val IGNORE_ERROR_ALT = ProductDetailErrorConsumer(1)
    }
}
