/*
 * Shows an order's payment status, tracking, cancellation and status models, payment errors and a
 * payment result response.
 */
package app.callback

import com.gardemex.app.model.Response.KBZPayResponse
import com.gardemex.app.model.orderdetail.AllOrderStatusModel
import com.gardemex.app.model.orderdetail.OrderCancelModel
import com.gardemex.app.model.ordertrack.AllOrderTrackModel
import java.io.IOException

interface PaymentView {
    /**
     * stringRes is an Int resource id, and the two other Ints are passed by position.
     */
    fun showPaymentStatus(stringRes: Int, gp: Int, gps: Int)
    fun showOrderTrack(response: AllOrderTrackModel)
    /**
     * The cancel model may be null and arrives with a position.
     */
    fun showOrderCancel(response: OrderCancelModel?, position: Int)
    fun showPaymentError(message: String)
    fun showOrderStatus(response: AllOrderStatusModel)
    @Throws(IOException::class)
    fun showKbzPayResult(response: KBZPayResponse)

    fun setPresenter(presenter: ProductCartView)
}
