/*
 * Opens the order-track dialog and handles the order code and SMS code the user submits. When
 * online, it shows the progress dialog, logs an event with both codes and the session's user
 * value, then calls presenter.showCartPair with the two codes.
 */
package app.order.detail.actions

import android.os.Bundle
import android.view.View
import com.gardemex.app.R
import com.gardemex.app.view.myorderdetail.MyOrderDetailActivity

class OrderTrackClickListener(private val activity: MyOrderDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!activity.isFinishing) {
            activity.callbacks.showOrderTrackDialog(activity) { orderCode, smsCode ->
                val isConnected = activity.tracker.isConnected(activity)
                // When offline, only the no-internet dialog is shown; nothing is logged or sent to
                // the presenter.
                if (isConnected) {
                    activity.progressDialog.show()
                    val params = Bundle()
                    params.putString("app_version", "7.2.8")
                    params.putString("rgo_user_id", activity.userSession.getString("user"))
                    params.putString("order_code", orderCode)
                    params.putString("sms_code", smsCode)
                    activity.appEventsLogger.logEvent("My Order Detail Order Track Submit Click Event", params)

                    activity.presenter.showCartPair(orderCode, smsCode)
                } else {
                    activity.callbacks.showInfoDialog(activity, activity.getString(R.string.lbl_no_internet))
                }
            }
        }
    }


}
