/*
 * Drives the SMS login screen through one listener whose kind picks the action, reading and
 * writing every view through the activity's cached view lookup. Sending the number (kind 0) and
 * sending the code (kind 1) follow the same sequence. Each first checks connectivity, then shows
 * the progress dialog, disables the pressed button and logs an analytics event. It then calls the
 * presenter's API service through the IO/main transformer, handing results to success and error
 * handlers built around the presenter. Kind 2 resets the code card so a number can be entered
 * again.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.ViewIds
import app.login.LoginErrorHandler
import app.login.LoginSuccessHandler
import app.login.PhoneLoginSuccessHandler
import app.login.SmsSendErrorHandler
import app.ui.dialog.IoMainObservableTransformer
import app.ui.dialog.NetworkChecker
import com.onesignal.OneSignal
import com.gardemex.app.R
import com.gardemex.app.model.PhoneLoginModel
import com.gardemex.app.model.Response.LoginResponse
import com.gardemex.app.view.login.SmsConfirmActivity
import me.myatminsoe.mdetect.MMButtonView
import me.myatminsoe.mdetect.MMTextView

/**
 * Click handler of the SMS confirmation screen: kind 0 sends the phone number,
 * kind 1 sends the confirmation code, kind 2 goes back to the phone number entry.
 */
class SmsConfirmClickListener(@JvmField val kind: Int, @JvmField val host: Any) : View.OnClickListener {

    /**
     * Any kind other than 0, 1 or 2 throws NullPointerException rather than being ignored.
     */
    override fun onClick(view: View?) {
        when (kind) {
            // Returns to number entry from a clean state by swapping the cards and clearing all
            // six code fields and the resend label. It also greys out and disables the resend
            // button and enables the send-number button again, so that is the only action
            // available.
            2 -> {
                val activity = host as SmsConfirmActivity
                (activity.findCachedViewById(ViewIds.cvSmsConfirmation) as CardView).visibility = View.GONE
                (activity.findCachedViewById(ViewIds.cvPhoneNo) as CardView).visibility = View.VISIBLE
                (activity.findCachedViewById(ViewIds.etFirstCode) as EditText).setText("")
                (activity.findCachedViewById(ViewIds.etSecondCode) as EditText).setText("")
                (activity.findCachedViewById(ViewIds.etThirdCode) as EditText).setText("")
                (activity.findCachedViewById(ViewIds.etFourthCode) as EditText).setText("")
                (activity.findCachedViewById(ViewIds.etFifthCode) as EditText).setText("")
                (activity.findCachedViewById(ViewIds.etSixthCode) as EditText).setText("")
                (activity.findCachedViewById(ViewIds.tvSendSmsAgain) as MMTextView).text = ""
                (activity.findCachedViewById(ViewIds.btnSendSmsAgain) as MMButtonView).isEnabled = false
                (activity.findCachedViewById(ViewIds.btnSendPhoneNo) as MMButtonView).isEnabled = true
                (activity.findCachedViewById(ViewIds.btnSendSmsAgain) as MMButtonView).setBackgroundResource(R.color.grey_200)
                (activity.findCachedViewById(ViewIds.btnSendSmsAgain) as MMButtonView).setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.black))
            }
            1 -> {
                val activity = host as SmsConfirmActivity
                // When offline, no request is made and the user only sees the no-internet dialog
                // from the else branch.
                if (activity.networkChecker.isOnline(activity.applicationContext)!!) {
                    activity.progressDialog.show()
                    (activity.findCachedViewById(ViewIds.btnConfirmCode) as MMButtonView).isEnabled = false
                    // The code is the six fields joined in order, first to sixth; empty fields add
                    // nothing, so entering 1, 2, 3, nothing, 5 and 6 yields "12356" and the
                    // request goes out with a five-character code.
                    val code   = (activity.findCachedViewById(ViewIds.etFirstCode) as EditText).text.toString()    +
                                 (activity.findCachedViewById(ViewIds.etSecondCode) as EditText).text.toString()   +
                                 (activity.findCachedViewById(ViewIds.etThirdCode) as EditText).text.toString()    +
                                 (activity.findCachedViewById(ViewIds.etFourthCode) as EditText).text.toString()   +
                                 (activity.findCachedViewById(ViewIds.etFifthCode) as EditText).text.toString()    +
                                 (activity.findCachedViewById(ViewIds.etSixthCode) as EditText).text.toString()
                    // This event logs the version string and the session's user entry, but not the
                    // code itself.
                    activity.appEventsLogger.logEvent("Send Confirmation Code Click Event", Bundle().apply {
                        putString("app_version", "7.2.8")
                        putString("rgo_user_id", activity.userSession["user"])
                    })
                    val presenter = activity.smsConfirmPresenter
                    val phoneNo = (activity.findCachedViewById(ViewIds.etPhoneNo) as EditText).text.toString()
                    val countryCode = (activity.findCachedViewById(ViewIds.tvCountryCode) as TextView).text.toString()
                    // Unavailable OneSignal ids are sent as empty strings; without a user id the push token is not read.
                    var oneSignalUserId = ""
                    var pushToken = ""
                    try {
                        oneSignalUserId = OneSignal.getPermissionSubscriptionState().subscriptionStatus.userId
                        // The token read has its own catch, so if only it fails the user id is
                        // kept and the token alone stays empty.
                        pushToken = try { OneSignal.getPermissionSubscriptionState().subscriptionStatus.pushToken } catch (ignored: Exception) { "" }
                    } catch (ignored: Exception) {
                    }
                    // The confirm button disabled above is not re-enabled anywhere in this
                    // listener, whatever the request's outcome.
                    presenter.apiLazy.value.apiService.loginWithPhone("sms", code, phoneNo, countryCode, oneSignalUserId, pushToken)
                            .compose(IoMainObservableTransformer<LoginResponse, LoginResponse>())
                            .subscribe(LoginSuccessHandler(presenter), LoginErrorHandler(presenter))
                } else {
                    // The isFinishing check keeps the dialog from being shown on an activity that
                    // is already closing.
                    if (!activity.isFinishing) activity.callbacks.showInfoDialog(activity, activity.getString(R.string.lbl_no_internet))
                }
            }
            0 -> {
                val activity = host as SmsConfirmActivity
                // An empty number field stops here with an error dialog, before any connectivity
                // check, event or request.
                if ((activity.findCachedViewById(ViewIds.etPhoneNo) as EditText).text.isNullOrEmpty()) {
                    if (!activity.isFinishing) activity.callbacks.showInfoDialog(activity, activity.getString(R.string.send_phone_no_error))
                } else {
                    if (activity.networkChecker.isOnline(activity.applicationContext)!!) {
                        activity.progressDialog.show()
                        // hideSoftKeyboard runs only when isKeyboardVisible reports the keyboard
                        // as open.
                        if (activity.isSoftKeyboardShown) activity.hideSoftKeyboard()
                        // Unlike the code event, this one also logs the phone number and country
                        // code exactly as entered.
                        activity.appEventsLogger.logEvent("Send Phone Number Click Event", Bundle().apply {
                            putString("app_version", "7.2.8")
                            putString("rgo_user_id", activity.userSession["user"])
                            putString("phone_number", (activity.findCachedViewById(ViewIds.etPhoneNo) as EditText).text.toString())
                            putString("country_code", (activity.findCachedViewById(ViewIds.tvCountryCode) as TextView).text.toString())
                        })
                        // The number is stored on the activity before the request is sent, so it
                        // is set even if sending fails.
                        activity.phoneNo = (activity.findCachedViewById(ViewIds.etPhoneNo) as EditText).text.toString()
                        (activity.findCachedViewById(ViewIds.btnSendPhoneNo) as MMButtonView).isEnabled = false
                        val presenter = activity.smsConfirmPresenter
                        val phoneNo = (activity.findCachedViewById(ViewIds.etPhoneNo) as EditText).text.toString()
                        val dialingCode = (activity.findCachedViewById(ViewIds.tvCountryCode) as TextView).text.toString()
                        // Number and dialing code are read from the views at click time; the
                        // result goes to PhoneLoginSuccessHandler and a failure to
                        // SmsSendErrorHandler.
                        presenter.apiLazy.value.apiService.sendSms(phoneNo, dialingCode)
                                .compose(IoMainObservableTransformer<PhoneLoginModel, PhoneLoginModel>())
                                .subscribe(PhoneLoginSuccessHandler(presenter), SmsSendErrorHandler(presenter))
                    } else {
                        if (!activity.isFinishing) activity.callbacks.showInfoDialog(activity, activity.getString(R.string.lbl_no_internet))
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}

// Names this listener reads, served by the members that carry them.
private val SmsConfirmActivity.networkChecker get() = tracker
/**
 * isOnline adds no logic: it forwards the same context to isConnected.
 */
private fun NetworkChecker.isOnline(context: Context) = isConnected(context)
private val SmsConfirmActivity.isSoftKeyboardShown get() = isKeyboardVisible
