/*
 * Error consumer that takes any Throwable and ignores it, leaving the view untouched.
 */
package app.shop.presenter

import io.reactivex.functions.Consumer

class ShopProductErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }

}
