/*
 * Click listener that drives password reset in TopUpPasswordResetActivity: mode 0 sends the phone
 * number, mode 1 sends the six-digit confirmation code, and mode 2 goes back from the code card to
 * the phone card. Modes 0 and 1 first check connectivity and show a message dialog when offline;
 * when online they show the progress dialog, log an analytics event and hand the entered values to
 * topUpPasswordResetPresenter. The activity's phoneNo, resendPending, progressDialog and cached
 * views are shared with the activity and read or written here. Any other mode throws
 * NullPointerException.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.gardemex.app.R
import app.ViewIds
import com.gardemex.app.view.topup.TopUpPasswordResetActivity
import me.myatminsoe.mdetect.MMButtonView
import me.myatminsoe.mdetect.MMTextView

class TopUpPasswordResetClickListener(
        val mode: Int,

        val listener: Any?

) : View.OnClickListener {

    override fun onClick(view: View?) {

        // The listener must be a TopUpPasswordResetActivity, because this cast runs on every click
        // before the mode is checked.
        val topUpPasswordResetActivity = listener as TopUpPasswordResetActivity


        when (mode) {

            0 -> {
                // Checks the internet connection
                if (topUpPasswordResetActivity.tracker.isConnected(topUpPasswordResetActivity)!!) {

                    if ((topUpPasswordResetActivity.findCachedViewById(ViewIds.etPhoneNo) as EditText).text.isNullOrEmpty()) {

                        // A dialog is shown only while the activity is not finishing, to avoid
                        // showing it over a closing activity.
                        if (!topUpPasswordResetActivity.isFinishing)
                            topUpPasswordResetActivity.callbacks.showMessageDialog(topUpPasswordResetActivity, topUpPasswordResetActivity.getString(R.string.send_phone_no_error))


                    } else {
                        // The progress dialog is shown before the request is handed to the
                        // presenter below.
                        topUpPasswordResetActivity.progressDialog.show()


                        // The keyboard is hidden only when a resend is pending; on a first send it
                        // is left as it is.
                        if (topUpPasswordResetActivity.resendPending) {
                            topUpPasswordResetActivity.hideSoftKeyboard()
                        }

                        val bundle = Bundle()
                        bundle.putString("app_version", "7.2.8")
                        bundle.putString("rgo_user_id", topUpPasswordResetActivity.userSession.getStringOrEmpty("user"))
                        bundle.putString("phone_number", (topUpPasswordResetActivity.findCachedViewById(ViewIds.etPhoneNo) as EditText).text.toString())
                        bundle.putString("country_code", (topUpPasswordResetActivity.findCachedViewById(ViewIds.tvCountryCode) as TextView).text.toString())
                        topUpPasswordResetActivity.appEventsLogger.logEvent("Password Reset Send Phone Number Click Event", bundle)

                        // phoneNo is stored on the activity before the presenter call, so it holds
                        // the number that was just sent.
                        topUpPasswordResetActivity.phoneNo = (topUpPasswordResetActivity.findCachedViewById(ViewIds.etPhoneNo) as EditText).text.toString()

                        // The presenter's onSuccess gets the phone text and the country code text
                        // as shown, for example "912345678" and "+1".
                        topUpPasswordResetActivity.topUpPasswordResetPresenter.onSuccess((topUpPasswordResetActivity.findCachedViewById(ViewIds.etPhoneNo) as EditText).text.toString(), (topUpPasswordResetActivity.findCachedViewById(ViewIds.tvCountryCode) as TextView).text.toString())
                    }
                } else {
                    if (!topUpPasswordResetActivity.isFinishing)
                        topUpPasswordResetActivity.callbacks.showMessageDialog(topUpPasswordResetActivity, topUpPasswordResetActivity.getString(R.string.lbl_no_internet))

                }
            }

            1 -> {

                // Checks the internet connection
                if (topUpPasswordResetActivity.tracker.isConnected(topUpPasswordResetActivity.applicationContext)!!) {

                    topUpPasswordResetActivity.progressDialog.show()

                    // The code is the six fields joined in order: with 1, 2, 3, 4, 5 and 6 typed
                    // it becomes "123456", and an empty field adds nothing, so one missing digit
                    // gives a five-character code.
                    val code = ((topUpPasswordResetActivity.findCachedViewById(ViewIds.etFirstCode) as EditText).text.toString()
                            + (topUpPasswordResetActivity.findCachedViewById(ViewIds.etSecondCode) as EditText).text.toString()
                            + (topUpPasswordResetActivity.findCachedViewById(ViewIds.etThirdCode) as EditText).text.toString()
                            + (topUpPasswordResetActivity.findCachedViewById(ViewIds.etFourthCode) as EditText).text.toString()
                            + (topUpPasswordResetActivity.findCachedViewById(ViewIds.etFifthCode) as EditText).text.toString()
                            + (topUpPasswordResetActivity.findCachedViewById(ViewIds.etSixthCode) as EditText).text.toString())

                    val bundle = Bundle()
                    bundle.putString("app_version", "7.2.8")
                    bundle.putString("rgo_user_id", topUpPasswordResetActivity.userSession.getStringOrEmpty("user"))
                    topUpPasswordResetActivity.appEventsLogger.logEvent("Password Reset Confirm Code Click Event", bundle)

                    // The joined code goes to the presenter's onError, with no length check in
                    // this listener.
                    topUpPasswordResetActivity.topUpPasswordResetPresenter.onError(code)
                } else {
                    if (!topUpPasswordResetActivity.isFinishing)
                        topUpPasswordResetActivity.callbacks.showMessageDialog(topUpPasswordResetActivity, topUpPasswordResetActivity.getString(R.string.lbl_no_internet))

                }
            }
            // Returns to phone entry without a connectivity check or presenter call: hides the SMS
            // card, shows the phone card, empties the six code fields and the resend text, and
            // disables the resend button, giving it a grey background and black text.
            2 -> {
                (topUpPasswordResetActivity.findCachedViewById(ViewIds.cvSmsConfirmation) as CardView).visibility = View.GONE
                (topUpPasswordResetActivity.findCachedViewById(ViewIds.cvPhoneNo) as CardView).visibility = View.VISIBLE

                (topUpPasswordResetActivity.findCachedViewById(ViewIds.etFirstCode) as EditText).setText("")
                (topUpPasswordResetActivity.findCachedViewById(ViewIds.etSecondCode) as EditText).setText("")
                (topUpPasswordResetActivity.findCachedViewById(ViewIds.etThirdCode) as EditText).setText("")
                (topUpPasswordResetActivity.findCachedViewById(ViewIds.etFourthCode) as EditText).setText("")
                (topUpPasswordResetActivity.findCachedViewById(ViewIds.etFifthCode) as EditText).setText("")
                (topUpPasswordResetActivity.findCachedViewById(ViewIds.etSixthCode) as EditText).setText("")


                (topUpPasswordResetActivity.findCachedViewById(ViewIds.tvSendSmsAgain) as MMTextView).setText("")

                (topUpPasswordResetActivity.findCachedViewById(ViewIds.btnSendSmsAgain) as MMButtonView).isEnabled = false
                (topUpPasswordResetActivity.findCachedViewById(ViewIds.btnSendSmsAgain) as MMButtonView).setBackgroundResource(R.color.grey_200)
                (topUpPasswordResetActivity.findCachedViewById(ViewIds.btnSendSmsAgain) as MMButtonView).setTextColor(ContextCompat.getColor(topUpPasswordResetActivity.applicationContext, R.color.black))
            }

            else -> throw NullPointerException()
        }

    }
}
