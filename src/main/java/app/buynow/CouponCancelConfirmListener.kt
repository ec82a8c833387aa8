/*
 * Clears an applied coupon through a two-message dialog: the block given to showTwoMessageDialog
 * hides the coupon cards, empties couponId, sets couponAmount to "0", unlocks the coupon field and
 * apply button, undoes free delivery and redraws the totals through checkoutPresenter. The fee and
 * coupon fields change first, so each presenter call that follows works from the reset values.
 */
package app.buynow

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.gardemex.app.R
import app.ViewIds
import com.gardemex.app.view.buynow.BuyNowActivity
import me.myatminsoe.mdetect.MMEditText

class CouponCancelConfirmListener(private val activity: BuyNowActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.callbacks.showTwoMessageDialog(
            activity,
            activity.getString(R.string.lbl_cancel_coupon_message),
            activity.getString(R.string.lbl_cancel_coupon_confirm))
        {
            activity.gonePaymentCards(activity.findViewById<RelativeLayout>(ViewIds.rlCoupon), activity.findViewById<LinearLayout>(ViewIds.llCoupon))
            activity.findViewById<MMEditText>(ViewIds.etCoupon).setText("")
            activity.couponId = ""
            activity.couponAmount = "0"

            activity.findViewById<MMEditText>(ViewIds.etCoupon).isEnabled = true
            activity.findViewById<TextView>(ViewIds.btnCouponApply).isEnabled = true

            // A null or false flag leaves the fees untouched; when it is true, the fee kept in
            // deliveryFeeTemp, say 1500, moves back into deliveryFee, the temp becomes 0, and the
            // flag goes to null rather than false.
            if (activity.isFreeDelivery == true) {
                activity.deliveryFee = activity.deliveryFeeTemp
                activity.deliveryFeeTemp = 0
                activity.isFreeDelivery = null
            }

            // Cart data, product detail data or a bundle drives the summary; each is redrawn only
            // when present.
            if (activity.cartData != null) {
                activity.checkoutPresenter.showCartSummary(activity.cartData!!)
            }
            if (activity.productDetailData != null) {
                activity.checkoutPresenter.showCartProduct(activity.productDetailData!!,
                        activity.childPosition)
            }
            if (activity.bundleProductDetail != null) {
                activity.checkoutPresenter.showProductTotals(activity.bundleProducts)
            }

        }
    }

}
