/*
 * Starts a password login: shows progress, sets loginType to password, and sends the trimmed
 * password field to the presenter under the password key.
 */
package app.login.listeners

import android.view.View
import app.ViewIds
import app.util.readEditText
import com.gardemex.app.view.login.LoginActivity
import me.myatminsoe.mdetect.MMEditText

class PasswordLoginClickListener(val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.progressDialog.show()
        activity.loginType = "password"
        // trim() drops surrounding whitespace, so " abc " is sent as "abc".
        val password = readEditText(activity.findCachedViewById(ViewIds.et_password) as MMEditText, "et_password").trim()
        activity.presenter!!.onResult("password", password)
    }
}
