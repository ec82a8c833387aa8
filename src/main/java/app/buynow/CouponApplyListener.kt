/*
 * Handles the coupon apply tap. When couponId already holds a coupon, the user must first confirm
 * a coupon-applied message before the code is sent again. Otherwise an empty code field gets a
 * warning and a filled one is sent directly. Sending needs a non-empty api_token, or else the
 * register dialog appears, and a connection, or else the no-internet message appears. It then logs
 * an event with the code, shows the progress dialog and asks checkoutPresenter for the cart items
 * with that code.
 */
package app.buynow

import android.os.Bundle
import android.view.View
import app.util.showActivityString
import com.gardemex.app.R
import com.gardemex.app.view.buynow.BuyNowActivity
import me.myatminsoe.mdetect.MMEditText

class CouponApplyListener(private val activity: BuyNowActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // A non-empty couponId goes through the confirm dialog, and the send steps inside its
        // callback match the direct path below.
        if (activity.couponId.isNotEmpty()) {
            if (!activity.isFinishing) {
                val applyMessage = activity.getString(R.string.lbl_coupon_applied)
                activity.callbacks.showConfirmWithCallbackDialog(activity, applyMessage) {
                    // The token check comes before connectivity, so a user without a token sees
                    // the register dialog even when offline.
                    if (activity.userSession.getString("api_token").isNotEmpty()) {
                        if (activity.tracker.isConnected(activity)!!) {
                            val bundle = Bundle()
                            bundle.putString("app_version", "7.2.8")
                            bundle.putString("rgo_user_id", activity.userSession.getString("user"))
                            bundle.putString("coupon_code", activity.findViewById<MMEditText>(R.id.etCoupon).text.toString())
                            activity.appEventsLogger.logEvent("Buy Now Coupon Apply Click Event", bundle)
                            if (!activity.isFinishing) {
                                activity.progressDialog.show()
                            }
                            // The code is read from the field at send time, so whatever is typed
                            // when the user confirms is what gets sent.
                            activity.checkoutPresenter.showCartItems(activity.productList, activity.findViewById<MMEditText>(R.id.etCoupon).text.toString())
                        } else if (!activity.isFinishing) {
                            showActivityString(activity, R.string.lbl_no_internet,
                                    "getString(R.string.lbl_no_internet)", activity.callbacks, activity)
                        }
                    } else if (!activity.isFinishing) {
                        activity.callbacks.showRegisterDialog(activity)
                    }
                }
            }
        } else {
            // An empty field stops here with a message and never reaches the token or connection
            // checks.
            if (activity.findViewById<MMEditText>(R.id.etCoupon).text.toString().isEmpty()) {
                if (!activity.isFinishing) {
                    showActivityString(activity,
                            R.string.lbl_coupon_code_empty_dialog, "getString(R.string.lbl_coupon_code_empty_dialog)", activity.callbacks, activity)
                }
            } else {
                if (activity.userSession.getString("api_token").isNotEmpty()) {
                    if (activity.tracker.isConnected(activity)!!) {
                        val bundle = Bundle()
                        bundle.putString("app_version", "7.2.8")
                        bundle.putString("rgo_user_id", activity.userSession.getString("user"))
                        bundle.putString("coupon_code", activity.findViewById<MMEditText>(R.id.etCoupon).text.toString())
                        activity.appEventsLogger.logEvent("Buy Now Coupon Apply Click Event", bundle)
                        if (!activity.isFinishing) {
                            activity.progressDialog.show()
                        }
                        activity.checkoutPresenter.showCartItems(activity.productList, activity.findViewById<MMEditText>(R.id.etCoupon).text.toString())
                    } else if (!activity.isFinishing) {
                        showActivityString(activity,
                                R.string.lbl_no_internet, "getString(R.string.lbl_no_internet)", activity.callbacks, activity)
                    }
                } else if (!activity.isFinishing) {
                    activity.callbacks.showRegisterDialog(activity)
                }
            }

        }

    }
}
