/*
 * Re-checks the confirm button after every edit by passing the button and all six code fields to
 * the fragment's checkCodesAreFull; the watcher keeps no state and reacts only once an edit is
 * finished.
 */
package app.referral

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

class ConfirmButtonWatcher(
    private val fragment: ReferralCodeFragment,
    private val btnConfirm: Button,
    private val etFirstCode: EditText,
    private val etSecondCode: EditText,
    private val etThirdCode: EditText,
    private val etFourthCode: EditText,
    private val etFifthCode: EditText,
    private val etSixthCode: EditText
) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        fragment.checkCodesAreFull(btnConfirm, etFirstCode, etSecondCode, etThirdCode,
            etFourthCode, etFifthCode, etSixthCode)
    }

    /**
     * Left empty because the check needs the finished text, which only afterTextChanged sees.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
