package app.callback

import com.gardemex.app.model.CouponResponseModel
import com.gardemex.app.model.cart.AllCartProductModel
import com.gardemex.app.model.cart.CartProductModel

interface CartProductView {
    fun showProductA(response: CartProductModel, it: Int)
    fun showProductB(response: CartProductModel, position: Int)
    fun showProductCoupon(response: CouponResponseModel)
    /**
     * The cart total arrives as an Int.
     */
    fun showProductCount(cart_total_amount: Int)
    fun showProductDetail(response: AllCartProductModel, currency: String?)
    fun showProductRange(from: Int, to: Int)
    fun showProductG(response: CartProductModel, position: Int)
    /**
     * Cart and coupon come together in one call.
     */
    fun showProductCouponSummary(response: AllCartProductModel, coupon: CouponResponseModel)
    fun showProductEmpty()
    /**
     * Position and cart total are both Ints, passed in that order.
     */
    fun showProductPosition(position: Int, cart_total_amount: Int)
    fun showProductK(response: CartProductModel, position: Int)
    fun showProductL(response: CartProductModel, position: Int)
}
