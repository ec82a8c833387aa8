/*
 * Handles a tap that asks to remove an applied coupon: it opens a two-message dialog and hands it
 * a lambda that clears the coupon state on BuyNowActivity, re-enables coupon entry, restores a
 * waived delivery fee and then asks checkoutPresenter to redraw the totals. The lambda writes the
 * activity's coupon and fee fields before the presenter calls, so those calls read the cleared
 * values.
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

class CouponCancelClickListener(private val activity: BuyNowActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.callbacks.showTwoMessageDialog(
            activity,
            activity.getString(R.string.lbl_cancel_coupon_message),
            activity.getString(R.string.lbl_cancel_coupon_confirm))
        {
            activity.gonePaymentCards(activity.findViewById<RelativeLayout>(ViewIds.rlCoupon), activity.findViewById<LinearLayout>(ViewIds.llCoupon))
            // The field is emptied here and re-enabled below so that a new code can be typed and
            // applied.
            activity.findViewById<MMEditText>(ViewIds.etCoupon).setText("")
            activity.couponId = ""
            activity.couponAmount = "0"
            activity.findViewById<MMEditText>(ViewIds.etCoupon).isEnabled = true
            activity.findViewById<TextView>(ViewIds.btnCouponApply).isEnabled = true
            // isFreeDelivery is nullable, so == true skips both null and false; for example, a
            // deliveryFee of 0 with deliveryFeeTemp 2000 becomes a deliveryFee of 2000 and a
            // deliveryFeeTemp of 0.
            if (activity.isFreeDelivery == true) {
                activity.deliveryFee = activity.deliveryFeeTemp
                activity.deliveryFeeTemp = 0
                activity.isFreeDelivery = null
            }
            // Totals are redrawn from whichever source is set, cart, single product or bundle, so
            // the "0" coupon amount shows up.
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
