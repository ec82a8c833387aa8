/*
 * Lets checkout logic confirm an order, report failures, and show the chosen address, delivery fee
 * and total, coupon and payment contact details.
 */
package app.callback

import com.gardemex.app.model.CouponResponseModel
import com.gardemex.app.model.Response.AddressResponse
import com.gardemex.app.model.cart.AllDeliveryFeeModel
import com.gardemex.app.model.checkout.CheckOutOrderModel

interface CheckoutView {
    /**
     * number and orderNo are both Strings, so their order matters. amount is an Int, while
     * showDeliveryTotal uses a Double.
     */
    fun showOrderConfirm(number: String, model: CheckOutOrderModel, orderNo: String, amount: Int)
    /**
     * Passes the Throwable itself rather than a message string, together with an Int status.
     */
    fun showCheckoutError(error: Throwable, status: Int)
    fun showSelectedAddress(response: AddressResponse?, position: Int)
    fun showDeliveryTotal(total: Double)
    fun showCoupon(response: CouponResponseModel)
    fun showDeliveryFee(response: AllDeliveryFeeModel?, position: Int)
    fun showCheckoutMessage(message: String, status: Int)
    fun showPaymentInfo(name: String, phone: String, address: String)
    fun setPresenter(presenter: CartView) {}
}
