/*
 * An RxJava error consumer for product detail streams that drops every throwable. The companion
 * holds four shared instances for indices 0 to 3. An instance built with another index does not
 * fail until accept runs.
 */
package com.gardemex.app.view.productdetail

import io.reactivex.functions.Consumer

// All variants ignore the error.
class ProductDetailThrowableConsumer(val index: Int) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        when (index) {
            0 -> {

            }
            1 -> {

            }
            2 -> {

            }
            3 -> {

            }

            else -> throw NullPointerException()
        }
    }

    /**
     * The instances hold no state, so any stream can reuse them freely.
     */
    companion object {
        val ERROR_FIRST = ProductDetailThrowableConsumer(0)
        val ERROR_SECOND = ProductDetailThrowableConsumer(1)
        val ERROR_THIRD = ProductDetailThrowableConsumer(2)
        val ERROR_FOURTH = ProductDetailThrowableConsumer(3)
    }
}
