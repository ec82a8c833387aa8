/*
 * Confirms a top-up: re-enables the fill button, closes the dialog and shows progress, then
 * branches on connectivity and e-money. Online with a positive balance, it logs a click event and
 * calls activity.topup; with no balance it shows a message and clears the form; offline it shows a
 * toast.
 */
package app.topup.ui

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.ViewIds
import com.gardemex.app.R
import com.gardemex.app.view.topup.TopupActivity
import me.myatminsoe.mdetect.MMButtonView
import me.myatminsoe.mdetect.MMEditText

class TopUpConfirmClickListener(
        val activity: TopupActivity,
        val dialog: Dialog,
        val amount: String,
        val phoneNumber: String) : View.OnClickListener {

    override fun onClick(view: View) {
        val fillButton = activity.findViewById<MMButtonView>(ViewIds.btn_fill)
        // The fill button is enabled again on every path, so the form can be submitted again.
        fillButton.isEnabled = true
        dialog.dismiss()
        if (!activity.isFinishing) {
            activity.progressDialog.show()
        }
        // A null result from isConnected throws here because of the !! assertion.
        if (activity.tracker.isConnected(activity)!!) {
            // A balance of exactly 0.0 or below takes the not-enough branch.
            if (activity.eMoney > 0.0) {
                // Operator codes 1, 2, 3, 7 and 8 map to display names for the analytics event;
                // any other code logs an empty name.
                val operatorName: String = when (activity.operatorCode) {
                    1 -> "Ooredoo"
                    2 -> "MPT"
                    3 -> "Telenor"
                    7 -> "My Tel"
                    8 -> "MEC"
                    else -> ""
                }
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", activity.userSession.getString("user"))
                bundle.putString("top_up_amount", amount)
                bundle.putString("top_up_operator", operatorName)
                activity.appEventsLogger.logEvent("Top Up Click Event", bundle)
                activity.topup(
                        phoneNumber,
                        amount,
                        activity.operatorCode
                )
            } else {
                // The progress dialog shown above is dismissed before the message, and only if it
                // is still showing.
                if (activity.progressDialog.isShowing) {
                    activity.progressDialog.dismiss()
                }
                if (!activity.isFinishing) {
                    activity.callbacks.showMessageDialog(
                            activity,
                            activity.getString(R.string.emoney_not_enough)
                    )
                }
                // Resetting operatorCode to 0 lets OperatorTouchListener open the operator dialog
                // again on the next tap.
                activity.findViewById<MMEditText>(ViewIds.edt_phone_num).setText("")
                activity.findViewById<MMEditText>(ViewIds.edt_operator).setText("")
                activity.findViewById<MMEditText>(ViewIds.edt_amount).setText("")
                activity.operatorCode = 0
            }
        } else {
            if (activity.progressDialog.isShowing) {
                activity.progressDialog.dismiss()
            }
            Toast.makeText(
                    activity,
                    "There is no network",
                    Toast.LENGTH_LONG
            )
                    .show()
        }
    }
}
