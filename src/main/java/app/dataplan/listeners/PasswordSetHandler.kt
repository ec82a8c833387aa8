/*
 * Shows progress, logs a password event with the session's user and referral code, then passes the
 * password, its confirmation and the reset flag to the presenter's onTransfer. Nothing here hides
 * the progress dialog.
 */
package app.dataplan.listeners

import android.os.Bundle
import com.gardemex.app.view.dataplan.DataPlanActivity

/**
 * Logs the password set event and submits the password through the presenter.
 */
class PasswordSetHandler(private val activity: DataPlanActivity) : (String, String, Boolean) -> Unit {
    override fun invoke(password: String, passwordConfirm: String, passwordReset: Boolean) {
        activity.progressDialog.show()

        val bundle = Bundle().apply {
            putString("app_version", "7.2.8")
            putString("rgo_user_id", activity.userSession["user"])
            putString("referral_code_id", activity.userSession["referral_code"])
            putBoolean("password_reset", passwordReset)
        }
        activity.appEventsLogger.logEvent("Password Set Event", bundle)

        // The referral code is read from the session again, and the last argument is always an
        // empty string.
        activity.presenter.onTransfer(
            activity.userSession["referral_code"],
            password,
            passwordConfirm,
            passwordReset,
            ""
        )
    }
}
