/*
 * Hides the soft keyboard once the watched text holds exactly one character while the activity's
 * isKeyboardVisible flag is set, then always asks the activity to check the code fields.
 */
package app.login.listeners

import android.text.Editable
import android.text.TextWatcher
import com.gardemex.app.view.login.SmsConfirmActivity

class FirstCodeWatcher(private val activity: SmsConfirmActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        if (s!!.length == 1 && activity.isKeyboardVisible) {
            activity.hideSoftKeyboard()
        }
        activity.checkCodesAreFull()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
