/*
 * Handles four cart-screen click actions, chosen by id: opening categories, loading the product
 * range, applying a coupon and reloading coupons. Each action reads its state and collaborators
 * from the CartActivity passed as context. The two extension properties at the end map names used
 * here onto the activity's own members.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View

import app.ViewIds
import com.gardemex.app.R
import com.gardemex.app.view.cart.CartActivity
import com.gardemex.app.view.categorylist.CategoryListActivity
import me.myatminsoe.mdetect.MMEditText

internal class CartClickListener(private val id: Int, private val context: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            // Logs the category click with the app version and user id, then opens the category
            // list.
            0 -> {
                val eventParams = Bundle()
                eventParams.putString("app_version", "7.2.8")
                eventParams.putString("rgo_user_id", (context as CartActivity).userSession.get("user"))
                context.eventsLogger.logEvent("Cart Category Click Event", eventParams)
                val intent_category = Intent(context, CategoryListActivity::class.java)
                context.startActivity(intent_category)
            }
            1 -> {
                // The isFinishing checks stop a dialog from being shown on an activity that is
                // closing.
                if (!(context as CartActivity).isFinishing) context.progressDialog.show()
                context.presenter.showProductRange(context.branchId, context.regionId)
            }
            2 -> {
                // The coupon checks run in order: an empty code shows an info dialog, a missing
                // api token asks the user to register, and no connection shows a no-internet
                // dialog; only then is the coupon sent.
                if ((context as CartActivity).findViewById<MMEditText>(ViewIds.etCoupon).text.toString().isEmpty()) {
                    if (!context.isFinishing) context.callbacks.showInfoDialog(context, context.getString(R.string.lbl_coupon_code_empty_dialog))
                } else if (context.userSession.get("api_token").length > 0) {
                    if (context.tracker.isConnected(context)!!) {
                        if (!context.isFinishing) context.progressDialog.show()
                        val eventParams = Bundle()
                        eventParams.putString("app_version", "7.2.8")
                        eventParams.putString("rgo_user_id", context.userSession.get("user"))
                        eventParams.putString("coupon_code", context.findViewById<MMEditText>(ViewIds.etCoupon).text.toString())
                        context.eventsLogger.logEvent("Coupon Apply Click Event", eventParams)
                        // The code is read from etCoupon again here, and cartData must be non-null
                        // at this point or the !! throws.
                        context.presenter.showProductDetail(context.cartData!!, context.findViewById<MMEditText>(ViewIds.etCoupon).text.toString())
                    } else {
                        if (!context.isFinishing) context.callbacks.showInfoDialog(context, context.getString(R.string.lbl_no_internet))
                    }
                } else {
                    if (!context.isFinishing) context.callbacks.showRegisterDialog(context)
                }
            }
            3 -> (context as CartActivity).reloadCoupon()
            else -> throw NullPointerException()
        }
    }
}

// Names this listener reads, served by the members that carry them.
private val CartActivity.eventsLogger get() = appEventsLogger
/**
 * The branchId passed to showProductRange is the activity's townshipId.
 */
private val CartActivity.branchId get() = townshipId
