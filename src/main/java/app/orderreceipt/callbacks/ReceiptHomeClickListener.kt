/*
 * Before returning home, forwards each stored payment response that is set to the presenter, MAB
 * through the callback update and CB through the plain status update.
 */
package app.orderreceipt.callbacks

import android.content.Intent
import android.view.View
import com.gardemex.app.view.homepage.HomePageActivity
import com.gardemex.app.view.orderreceipt.OrderReceiptActivity

/**
 * Reports any pending callback data to the presenter, then returns to HomePageActivity.
 */
class ReceiptHomeClickListener(
    private val activity: OrderReceiptActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (activity.mabResponse != null) {
            activity.orderReceiptPresenter.updatePaymentStatusFromCallback(activity.orderId, activity.mabResponse!!)
        }
        if (activity.cbResponse != null) {
            activity.orderReceiptPresenter.updatePaymentStatus(activity.orderId, activity.cbResponse!!)
        }
        val intent = Intent(activity, HomePageActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP brings an existing HomePageActivity forward and closes the
        // screens above it instead of stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        activity.startActivity(intent)
    }
}
