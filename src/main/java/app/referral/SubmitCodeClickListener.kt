/*
 * Closes the dialog, joins the six code fields in order into one string and passes it to the
 * caller's onCodeEntered callback.
 */
package app.referral

import android.view.View
import android.widget.EditText

class SubmitCodeClickListener(
    private val dialog: com.afollestad.materialdialogs.MaterialDialog,
    private val etFirstCode: EditText,
    private val etSecondCode: EditText,
    private val etThirdCode: EditText,
    private val etFourthCode: EditText,
    private val etFifthCode: EditText,
    private val etSixthCode: EditText,
    private val onCodeEntered: (String) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The dialog is dismissed first, so the callback runs with the dialog already closed.
        dialog.dismiss()
        // Fields "A","B","C","1","2","3" give "ABC123"; an empty field adds nothing, so the result
        // can be shorter than six characters.
        val enteredCode = etFirstCode.text.toString() +
                etSecondCode.text.toString() +
                etThirdCode.text.toString() +
                etFourthCode.text.toString() +
                etFifthCode.text.toString() +
                etSixthCode.text.toString()
        onCodeEntered(enteredCode)
    }
}
