/*
 * Handles a submitted password pair: shows the progress dialog, logs a password set event with the
 * user id, referral code and isChanged flag, then passes the referral code, both passwords and the
 * flag to the presenter's showRegistrationForm with an empty final argument.
 */
package app.topup.ui

import android.os.Bundle
import com.gardemex.app.view.topup.TopupActivity

class PasswordSetAction(val activity: TopupActivity) : ((String, String, Boolean) -> Unit) {

    override fun invoke(password: String, passwordConfirm: String, isChanged: Boolean) {
        activity.progressDialog.show()
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", activity.userSession.getString("user"))
        bundle.putString("referral_code_id", activity.userSession.getString("referral_code"))
        bundle.putBoolean("password_reset", isChanged)
        activity.appEventsLogger.logEvent("Password Set Event", bundle)
        activity.presenter.showRegistrationForm(
            activity.userSession.getString("referral_code"),
            password,
            passwordConfirm,
            isChanged,
            ""
        )
    }
}
