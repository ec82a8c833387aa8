/*
 * Shows a payment result built from a string resource id, currency, order date, message and order
 * number.
 */
package app.callback

interface PaymentResultView {
    fun showPaymentResult(
        stringRes: Int,
        currency: String?,
        orderDate: String,
        message: String,
        orderNo: String
    )
}
