/*
 * Drives an order screen: cart contents, region and township lists, coupon, per-position delivery
 * fees and the chosen address, plus loading, empty, step, error and status messages.
 */
package app.callback

import com.gardemex.app.model.CouponResponseModel
import com.gardemex.app.model.Response.RegionResponse
import com.gardemex.app.model.Response.TownshipResponse
import com.gardemex.app.model.cart.AllCartProductModel
import com.gardemex.app.model.cart.AllDeliveryFeeModel
import com.gardemex.app.model.cart.CartProductModel

interface CartOrderView {
    fun showOrderEmpty()
    fun showOrderLoading()
    fun showOrderStep(step: Int)
    fun showOrderCart(response: AllCartProductModel)
    fun showOrderError(message: String)
    fun showTownship(response: TownshipResponse)
    fun showOrderCoupon(response: CouponResponseModel)
    /**
     * qty arrives as a String while position is an Int index.
     */
    fun showOrderItem(item: CartProductModel, qty: String, position: Int, showQty: Boolean)
    /**
     * The fee model may be null and arrives with the position it belongs to.
     */
    fun showOrderDeliveryFee(response: AllDeliveryFeeModel?, position: Int)
    fun showOrderMessage(message: String, status: Int)
    fun showRegion(response: RegionResponse)
    fun showOrderAddress(id: String, name: String, phone: String, address: String)
    /**
     * Takes a CartProductView and does nothing unless an implementer overrides it.
     */
    fun setPresenter(presenter: CartProductView) {}
}
