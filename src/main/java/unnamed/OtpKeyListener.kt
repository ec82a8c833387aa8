package unnamed

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

/**
 * All five type branches behave the same, and any other type throws. Both fields must be EditText.
 */
class OtpKeyListener(
    private val type: Int,
    private val currentField: Any,
    private val previousField: Any
) : View.OnKeyListener {

    /**
     * Only KEYCODE_DEL does anything here. Only key-down runs this code; key-up returns false
     * at once.
     */
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null && event.action != KeyEvent.ACTION_DOWN) return false
        when (type) {
            0 -> {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if ((currentField as EditText).text.toString().isEmpty()) {
                        //If current is empty, move back and select the previous EditText's digit
                        (previousField as EditText).requestFocus()

                        // Selecting the single digit lets the next keystroke replace it. With
                        // empty or longer text, focus moves but nothing is selected.
                        if (previousField.text.toString().length == 1)
                            previousField.setSelection(0, 1)
                    }
                }
                // Returning false leaves the key to default handling, so delete still acts on the
                // focused field.
                return false
            }
            1 -> {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if ((currentField as EditText).text.toString().isEmpty()) {
                        //If current is empty, move back and select the previous EditText's digit
                        (previousField as EditText).requestFocus()

                        if (previousField.text.toString().length == 1)
                            previousField.setSelection(0, 1)
                    }
                }
                return false
            }
            2 -> {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if ((currentField as EditText).text.toString().isEmpty()) {
                        //If current is empty, move back and select the previous EditText's digit
                        (previousField as EditText).requestFocus()
                        if (previousField.text.toString().length == 1)
                            previousField.setSelection(0, 1)
                    }
                }
                return false
            }
            3 -> {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if ((currentField as EditText).text.toString().isEmpty()) {
                        //If current is empty, move back and select the previous EditText's digit
                        (previousField as EditText).requestFocus()
                        if (previousField.text.toString().length == 1)
                            previousField.setSelection(0, 1)
                    }
                }
                return false
            }
            4 -> {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if ((currentField as EditText).text.toString().isEmpty()) {
                        //If current is empty, move back and select the previous EditText's digit
                        (previousField as EditText).requestFocus()
                        if (previousField.text.toString().length == 1)
                            previousField.setSelection(0, 1)
                    }
                }
                return false
            }
            else -> throw NullPointerException()
        }
    }
}
