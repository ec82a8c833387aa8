/*
 * Shows a product detail with two Ints, in_wishlist and the cart total amount.
 */
package app.callback

import com.gardemex.app.model.AllProductDetailModel1

interface ProductDetailView {
    fun showProductDetail(response: AllProductDetailModel1, in_wishlist: Int, cart_total_amount: Int)
}
