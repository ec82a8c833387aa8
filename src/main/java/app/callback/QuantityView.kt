/*
 * Shows a quantity as an Int, or a warning string, on the implementing view.
 */
package app.callback

interface QuantityView {
    fun showQuantity(quantity: Int)
    fun showQuantityError(warning: String)
}
