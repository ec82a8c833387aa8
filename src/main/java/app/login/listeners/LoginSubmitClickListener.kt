/*
 * Handles the login submit click: logs an analytics event, shows the progress dialog, stores the
 * typed phone number on the activity and hands it to the presenter.
 */
package app.login.listeners

import android.view.View
import app.ViewIds
import app.util.bundleWithString
import com.gardemex.app.view.login.LoginActivity
import me.myatminsoe.mdetect.MMEditText

class LoginSubmitClickListener(val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // The event bundle carries a fixed version literal, the session's user value and the phone
        // number as typed, untrimmed.
        val bundle = bundleWithString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", activity.userSession.getStringOrEmpty("user"))
        bundle.putString("phone_number", (activity.findCachedViewById(ViewIds.et_phone_number) as MMEditText).text.toString())
        activity.appEventsLogger.logEvent("Login Submit Click Event", bundle)

        activity.progressDialog.show()
        activity.phoneNo = (activity.findCachedViewById(ViewIds.et_phone_number) as MMEditText).text.toString()
        activity.presenter!!.onError(activity.phoneNo)
    }
}
