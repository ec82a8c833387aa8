/*
 * Moves focus to the fourth code field once an edit leaves one character, and then always asks the
 * fragment to re-evaluate the confirm button from all six fields.
 */
package app.referral

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

class FourthCodeWatcher(
    private val fragment: ReferralCodeFragment,
    private val etFourthCode: EditText,
    private val btnConfirm: Button,
    private val etFirstCode: EditText,
    private val etSecondCode: EditText,
    private val etThirdCode: EditText,
    private val etFifthCode: EditText,
    private val etSixthCode: EditText
) : TextWatcher {

    override fun afterTextChanged(editable: Editable?) {
        // A deletion leaves length 0, so the focus jump is skipped while the completeness check
        // below still runs.
        if (editable!!.length == 1) {
            etFourthCode.requestFocus()
            // An already-filled target is fully selected, so typing overwrites it and the field
            // stays at one character.
            if (etFourthCode.text.length == 1) etFourthCode.setSelection(0, 1)
        }
        fragment.checkCodesAreFull(btnConfirm, etFirstCode, etSecondCode, etThirdCode,
            etFourthCode, etFifthCode, etSixthCode)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
}
