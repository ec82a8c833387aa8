/*
 * Lets cart presenters show product detail, cart items, totals and options, report errors and
 * clear the cart. getPaymentMethods runs the other way: the view returns the list that a caller
 * reads.
 */
package app.callback

import com.gardemex.app.model.AllProductDetailModel1
import com.gardemex.app.model.PaymentMethodModel
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.cart.AllCartProductModel

interface CartView {
    /**
     * status is a nullable String here, unlike the Int status in ShopHeaderView and SolreVioView.
     */
    fun showCartError(error: String, status: String?)
    fun showCartProduct(response: AllProductDetailModel1, position: Int)
    fun clearCart()
    fun showCartEmpty()
    /**
     * currency is nullable and comes after the item list.
     */
    fun showCartItems(items: List<ProductModel>, currency: String?)
    /**
     * Mostly nullable Strings. stock and brivaTro are the only Ints, and all are passed by
     * position.
     */
    fun showCartDetail(
        response: AllCartProductModel,
        promotionName: String?,
        promotionCode: String?,
        price: String?,
        originalPrice: String?,
        currency: String?,
        stock: Int,
        qty: String?,
        imageUrl: String?,
        itemId: String?,
        productDate: String?,
        productId: String?,
        brivaTro: Int
    )

    /**
     * Takes fifteen parameters by position, several of them String? with close meanings (qty
     * beside quantity, size beside pSize, color beside pColor), so a swapped pair still compiles.
     * remaining is an ArrayList of Int, and stock and brivaTro are Ints as in showCartDetail.
     */
    fun showCartOptions(
        response: AllProductDetailModel1,
        quantity: Int,
        promotionCode: String?,
        qty: String?,
        color: String?,
        size: String?,
        itemId: String?,
        stock: Int,
        price: String?,
        pSize: String?,
        pColor: String?,
        productId: String?,
        promotionName: String?,
        remaining: ArrayList<Int>,
        brivaTro: Int
    )

    fun showCartSummary(response: AllCartProductModel)
    /**
     * Carries a count and a position together.
     */
    fun updateCartCount(count: Int, position: Int)
    /**
     * The one member here that returns a value.
     */
    fun getPaymentMethods(): List<PaymentMethodModel>
}
