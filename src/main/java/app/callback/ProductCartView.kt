/*
 * Sends cart messages, warnings, notices and products to a screen.
 */
package app.callback

import com.gardemex.app.model.ProductModel

interface ProductCartView {
    fun showCartMessage(message: String, status: Int)
    fun showCartPair(message: String, title: String)
    /**
     * The one call that returns a value: a Double the implementer computes from two Strings.
     */
    fun calculateCartTotal(amount: String, qty: String): Double
    fun showCartWarning(message: String)
    fun showCartProducts(items: List<ProductModel>)
    fun showCartNotice(message: String)
}
