/*
 * Steps focus backward through the six SMS code fields on delete, with each listener id pairing
 * one field with the field before it.
 */
package unnamed

import android.view.KeyEvent
import android.view.View
import android.widget.EditText

import app.ViewIds
import com.gardemex.app.view.login.SmsConfirmActivity

internal class SmsCodeKeyListener(private val id: Int, private val context: Any) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Key releases return here; a null event is let through and treated like a press.
        if (event != null && event.action != KeyEvent.ACTION_DOWN) return false
        // On delete: if the "main" field is empty, focus moves to the "specific" field
        val main: Int
        val specific: Int

        // Ids 0 to 4 run from sixth-to-fifth down to second-to-first; for example, id 2 pairs the
        // fourth field with the third.
        when (id) {
            0 -> {
                main = ViewIds.etSixthCode
                specific = ViewIds.etFifthCode
            }
            1 -> {
                main = ViewIds.etFifthCode
                specific = ViewIds.etFourthCode
            }
            2 -> {
                main = ViewIds.etFourthCode
                specific = ViewIds.etThirdCode
            }
            3 -> {
                main = ViewIds.etThirdCode
                specific = ViewIds.etSecondCode
            }
            4 -> {
                main = ViewIds.etSecondCode
                specific = ViewIds.etFirstCode
            }
            else -> throw NullPointerException()
        }

        // Only the press of delete gets here; the release returns early above.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            val editText = (context as SmsConfirmActivity).findViewById<View>(main) as EditText
            if (editText.text.toString().isEmpty()) {
                (context.findViewById<View>(specific) as EditText).requestFocus()

                // When the previous field holds one character, that character is selected, so the
                // next typed digit replaces it.
                if ((context.findViewById<View>(specific) as EditText).text.toString().length == 1)
                    (context.findViewById<View>(specific) as EditText).setSelection(0, 1)
            }
        }
        // The key is never consumed, so the view still runs its own key handling.
        return false
    }
}
