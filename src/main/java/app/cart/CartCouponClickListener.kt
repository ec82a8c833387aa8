/*
 * Drives the cart's buy button. A user with no api_token gets the register dialog. With an empty
 * coupon field the cart goes straight to BuyNowActivity; with a coupon entered, the presenter
 * checks it against the cart first. Both logged-in paths log the same analytics event and need
 * cartData to be loaded; if it is missing, the user is offered a reload or told there is no
 * connection.
 */
package app.cart

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ViewIds
import com.gardemex.app.R
import com.gardemex.app.view.buynow.BuyNowActivity
import com.gardemex.app.view.cart.CartActivity
import me.myatminsoe.mdetect.MMEditText

class CartCouponClickListener(private val activity: CartActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // go login
        if (activity.userSession.getString("api_token").isNotEmpty()) {

            if (activity.findViewById<MMEditText>(ViewIds.etCoupon).text.toString().isEmpty()) {

                if (activity.cartData != null) {

                    val bundle = Bundle()
                    bundle.putString("app_version", "7.2.8")
                    bundle.putString("rgo_user_id", activity.userSession.getString("user"))
                    activity.appEventsLogger.logEvent("Cart Buy Now Click Event", bundle)

                    val intent = Intent(activity, BuyNowActivity::class.java)
                    intent.putExtra("allCartData", activity.cartData)
                    activity.startActivity(intent)
                } else {

                    if (!activity.isFinishing)
                        // Confirming the dialog calls reloadCoupon to fetch the data again.
                        activity.callbacks.showTwoMessageDialog(activity, activity.getString(R.string.lbl_try_to_get_data_again), activity.getString(R.string.lbl_try_again)) { activity.reloadCoupon() }
                }
            } else {

                if (activity.cartData != null) {

                    val bundle = Bundle()
                    bundle.putString("app_version", "7.2.8")
                    bundle.putString("rgo_user_id", activity.userSession.getString("user"))
                    activity.appEventsLogger.logEvent("Cart Buy Now Click Event", bundle)

                    // The coupon text is sent together with the cart, and unlike the empty-coupon
                    // path, no screen is opened here.
                    activity.presenter.showProductDetail(activity.cartData!!, activity.findViewById<MMEditText>(ViewIds.etCoupon).text.toString())
                    // This flag is set only on the coupon path.
                    activity.checkCouponFlag = true
                } else {

                    if (!activity.isFinishing)
                        // Missing cart data on this path is reported as no internet, while the
                        // empty-coupon path offers a retry instead.
                        activity.callbacks.showInfoDialog(activity, activity.getString(R.string.lbl_no_internet))
                }
            }
        } else {

            if (!activity.isFinishing)
                activity.callbacks.showRegisterDialog(activity)
        }
    }
}
