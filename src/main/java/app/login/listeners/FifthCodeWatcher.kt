/*
 * Reacts to edits of the watched text. Once the text is exactly one character long, it focuses the
 * fifth code field. If editTextLength then reports that field's length as 1, it selects that
 * character so the next keystroke overwrites it.
 */
package app.login.listeners

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.ViewIds
import app.util.editTextLength
import com.gardemex.app.view.login.SmsConfirmActivity

class FifthCodeWatcher(private val activity: SmsConfirmActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        if (s!!.length == 1) {
            (activity.findCachedViewById(ViewIds.etFifthCode) as EditText).requestFocus()
            val hasFocus = editTextLength(activity.findCachedViewById(ViewIds.etFifthCode) as EditText,"etFifthCode")
            if (hasFocus == 1)
                (activity.findCachedViewById(ViewIds.etFifthCode) as EditText).setSelection(0, 1)
        }
        // Runs after every edit, deletions included, so the activity re-evaluates whether all code
        // digits are entered.
        activity.checkCodesAreFull()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
