/*
 * Handles the two buttons of the order tracking screen. Kind 0 submits the order code and SMS
 * code, and kind 1 goes from the result back to the input form. Both cast host to
 * OrderTrackActivity and log an analytics event, kind 0 only when online. Any other kind throws
 * NullPointerException.
 */
package unnamed

import android.os.Bundle
import android.transition.Fade
import android.transition.TransitionManager
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.cardview.widget.CardView
import com.gardemex.app.R
import app.ViewIds
import com.gardemex.app.view.ordertrack.OrderTrackActivity

class OrderTrackClickListener(@JvmField val kind: Int, @JvmField val host: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                host as OrderTrackActivity
                // The !! makes a null connection result throw instead of counting as offline.
                host.tracker.isConnected(host)!!.let {
                    if (it) {
                        if (!host.isFinishing) {
                            host.progressDialog.show()
                        }
                        val params = Bundle()
                        params.putString("app_version", "7.2.8")
                        params.putString("rgo_user_id", host.userSession.getString("user"))
                        // Both fields are read once for the event and again for the presenter
                        // call, each time taking the text as it is at the click.
                        params.putString("order_code", host.findViewById<EditText>(ViewIds.etOrderTrackCode).text.toString())
                        params.putString("sms_code", host.findViewById<EditText>(ViewIds.etOrderTrackSmsCode).text.toString())
                        host.appEventsLogger.logEvent("Order Track Submit Click Event", params)
                        host.orderTrackPresenter.showTextResult(
                            host.findViewById<EditText>(ViewIds.etOrderTrackCode).text.toString(),
                            host.findViewById<EditText>(ViewIds.etOrderTrackSmsCode).text.toString()
                        )
                    } else {
                        if (!host.isFinishing) {
                            // When offline, only the no-internet info dialog is shown, and not on
                            // a finishing activity.
                            host.callbacks.showInfoDialog(host, host.getString(R.string.lbl_no_internet))
                        }
                    }
                }
            }

            1 -> {
                host as OrderTrackActivity
                val params = Bundle()
                params.putString("app_version", "7.2.8")
                params.putString("rgo_user_id", host.userSession.getString("user"))
                host.appEventsLogger.logEvent("Order Track Again Click Event", params)
                val transition = Fade()
                transition.duration = 300L

                // Only the scroll view is a target, so it fades over 300 ms while the card view
                // appears at once.
                transition.addTarget(host.findViewById<ScrollView>(ViewIds.svOrderTrack))
                // beginDelayedTransition must come before the visibility changes so it records the
                // starting layout and animates to the new one.
                TransitionManager.beginDelayedTransition(host.findViewById<FrameLayout>(ViewIds.flOrderTrack), transition)
                host.findViewById<ScrollView>(ViewIds.svOrderTrack).visibility = View.GONE
                host.findViewById<CardView>(ViewIds.cvOrderTrack).visibility = View.VISIBLE
            }

            else -> throw NullPointerException()
        }
    }
}
