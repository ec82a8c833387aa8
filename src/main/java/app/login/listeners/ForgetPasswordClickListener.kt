/*
 * On click, sets the login activity's loginType to forget_password and then navigates to SMS
 * confirmation, in that order.
 */
package app.login.listeners

import android.view.View
import com.gardemex.app.view.login.LoginActivity

class ForgetPasswordClickListener(val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.loginType = "forget_password"
        activity.navigateToSmsConfirm()
    }
}
