/*
 * After each edit, hides the soft keyboard once the field holds one character while resendPending,
 * which KeyboardVisibilityListener sets, marks the keyboard as shown, then has the activity check
 * the code fields.
 */
package app.topup.ui

import android.text.Editable
import android.text.TextWatcher
import com.gardemex.app.view.topup.TopUpPasswordResetActivity

class ActivityKeyboardWatcher(val activity: TopUpPasswordResetActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        if (s.length == 1 && activity.resendPending) {
            activity.hideSoftKeyboard()
        }
        activity.checkCodesAreFull()
    }
}
