/*
 * Lets cart logic push quantity changes, coupon state, totals and ranges back to a cart screen.
 * Twelve abstract methods hold the work, and the six default methods at the bottom only forward to
 * them with the same arguments. An implementer therefore overrides the abstract ones, and callers
 * may use either name.
 */
package app.callback

import com.gardemex.app.model.CouponResponseModel
import com.gardemex.app.model.cart.AllCartProductModel
import com.gardemex.app.model.cart.CartProductModel

interface CartProductView {
    /**
     * The second parameter is named it, but it is the Int that increaseQuantity passes on as
     * position.
     */
    fun increaseCartQty(response: CartProductModel, it: Int)
    fun updateCartQtyOnDecrease(response: CartProductModel, position: Int)
    fun showProductCoupon(response: CouponResponseModel?)
    fun showProductCount(cart_total_amount: Int)
    /**
     * currency is nullable, while the model is required.
     */
    fun showProductDetail(response: AllCartProductModel, currency: String?)
    fun showProductRange(from: Int, to: Int)
    fun updateCartQtyOnIncrease(response: CartProductModel, position: Int)
    fun showProductCouponSummary(response: AllCartProductModel, coupon: CouponResponseModel?)
    fun showProductEmpty()
    /**
     * Takes a position and the cart total together, where showProductCount takes the total alone.
     */
    fun showProductPosition(position: Int, cart_total_amount: Int)
    fun decreaseCartQty(response: CartProductModel, position: Int)
    fun removeCartProduct(response: CartProductModel, position: Int)

    // CartActivity's names for the calls above.
    fun loadCartData() = showProductEmpty()
    /**
     * If an implementer overrides one of these aliases, it stops forwarding, and the two names
     * then do different things.
     */
    fun increaseQuantity(response: CartProductModel, position: Int) = increaseCartQty(response, position)
    fun increaseToQuantity(response: CartProductModel, position: Int) = updateCartQtyOnIncrease(response, position)
    fun decreaseToQuantity(response: CartProductModel, position: Int) = updateCartQtyOnDecrease(response, position)
    fun decreaseQuantity(response: CartProductModel, position: Int) = decreaseCartQty(response, position)
    fun removeFromCart(response: CartProductModel, position: Int) = removeCartProduct(response, position)
}
