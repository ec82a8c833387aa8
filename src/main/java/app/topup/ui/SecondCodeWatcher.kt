/*
 * Moves code entry on to the second code field once the watched field holds one character, and
 * ends each edit, deletions included, by having the activity check whether all codes are filled.
 */
package app.topup.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.ViewIds
import app.util.editTextLength
import com.gardemex.app.view.topup.TopUpPasswordResetActivity

class SecondCodeWatcher(val activity: TopUpPasswordResetActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {
        if (s.length == 1) {
            activity.findViewById<EditText>(ViewIds.etSecondCode).requestFocus()
            // If the second field already holds a character, it is selected so the next keystroke
            // replaces it rather than adding a second one.
            if (editTextLength(activity.findViewById(ViewIds.etSecondCode), "etSecondCode") == 1) {
                activity.findViewById<EditText>(ViewIds.etSecondCode).setSelection(0, 1)
            }
        }
        activity.checkCodesAreFull()
    }
}
