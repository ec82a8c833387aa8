/*
 * Checks that both password fields on the set-password screen match before passing the first one
 * to the password presenter; a mismatch shows an error instead.
 */
package app.login.listeners

import android.view.View
import app.ViewIds
import app.util.readEditText
import com.gardemex.app.R
import com.gardemex.app.view.login.SetPasswordActivity
import me.myatminsoe.mdetect.MMEditText

class SetPasswordClickListener(val activity:SetPasswordActivity) : View.OnClickListener {
    override fun onClick(view: View) {

        val passwordOne = readEditText(activity.findCachedViewById(ViewIds.edt_password_one) as MMEditText,"edt_password_one")
        // Plain string equality, so "abc" and "abc " count as different.
        if (passwordOne == (activity.findCachedViewById(ViewIds.edt_password_two) as MMEditText).text.toString()) {
            activity.passwordPresenter.onError(passwordOne)
        } else {

            // Dismisses the progress dialog only when it is showing, so a hidden dialog is left
            // alone.
            if (activity.progressDialog.isShowing)
                activity.progressDialog.dismiss()

            activity.showErrorDialog(activity.getString(R.string.lbl_not_password_match))
        }
    }
}
