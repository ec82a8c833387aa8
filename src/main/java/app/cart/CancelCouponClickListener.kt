/*
 * Cancels an applied coupon on the cart screen once the user confirms in a two-message dialog. It
 * hides and resets the coupon views, clears couponData, restores the saved delivery fee if the
 * coupon had made delivery free, and then asks the presenter to redraw the summary with no coupon.
 */
package app.cart

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ViewIds
import com.gardemex.app.R
import com.gardemex.app.view.cart.CartActivity
import me.myatminsoe.mdetect.MMEditText
import me.myatminsoe.mdetect.MMTextView

class CancelCouponClickListener(private val activity: CartActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // No dialog is shown while the activity is finishing.
        if (!activity.isFinishing)
            activity.callbacks.showTwoMessageDialog(activity, activity.getString(R.string.lbl_cancel_coupon_message), activity.getString(R.string.lbl_cancel_coupon_confirm)) {

                activity.findViewById<LinearLayout>(ViewIds.llCoupon).visibility = View.GONE

                activity.findViewById<MMEditText>(ViewIds.etCoupon).setText("")
                activity.findViewById<MMEditText>(ViewIds.etCoupon).isEnabled = true

                activity.findViewById<TextView>(ViewIds.btnCouponApply).isEnabled = true

                activity.findViewById<MMTextView>(ViewIds.tvFreeDelivery).visibility = View.GONE

                activity.couponData = null

                if (activity.freeDelivery != null) {
                    // Only a true freeDelivery restores the fee, and false leaves it alone. For
                    // example, a savedDeliveryFee of 3000 becomes the deliveryFee, and the saved
                    // value is reset to 0.
                    if (activity.freeDelivery!!) {
                        activity.deliveryFee = activity.savedDeliveryFee
                        activity.savedDeliveryFee = 0
                        activity.freeDelivery = null
                    }
                }

                activity.presenter.showProductCouponSummary(activity.cartData!!, activity.couponData)
            }
    }
}
