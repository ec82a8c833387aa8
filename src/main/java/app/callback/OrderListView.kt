/*
 * Shows the user's order list, an error or the empty state, and refreshes the cart count;
 * setPresenter takes a NotificationView.
 */
package app.callback

import com.gardemex.app.model.myorder.AllMyOrderModel

interface OrderListView {
    fun showMyOrders(response: AllMyOrderModel)
    fun showOrderListError(error: String)
    fun showOrderListEmpty()

    fun setPresenter(presenter: NotificationView)

    fun updateCartCount()
}
