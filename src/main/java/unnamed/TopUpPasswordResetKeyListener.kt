/*
 * Key listener for the six code fields of TopUpPasswordResetActivity that moves focus back when
 * delete is pressed in an empty field. Each mode pairs a field with the one before it, from the
 * sixth (mode 0) down to the second (mode 4).
 */
package unnamed

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import app.ViewIds
import com.gardemex.app.view.topup.TopUpPasswordResetActivity

class TopUpPasswordResetKeyListener(
        val mode: Int,

        val listener: Any?

) : View.OnKeyListener {



    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        val topUpPasswordResetActivity=listener as TopUpPasswordResetActivity
        // Only ACTION_DOWN, or a null event, gets past here, so one key press acts once rather
        // than on both down and up.
        if (event != null && event.action != KeyEvent.ACTION_DOWN) return false

        when (mode) {

            0 -> moveFocusOnDelete(topUpPasswordResetActivity,keyCode, ViewIds.etSixthCode,ViewIds.etFifthCode)

            1 -> moveFocusOnDelete(topUpPasswordResetActivity,keyCode, ViewIds.etFifthCode, ViewIds.etFourthCode)


            2 -> moveFocusOnDelete(topUpPasswordResetActivity,keyCode, ViewIds.etFourthCode, ViewIds.etThirdCode)


            3 -> moveFocusOnDelete(topUpPasswordResetActivity,keyCode, ViewIds.etThirdCode, ViewIds.etSecondCode)


            4 -> moveFocusOnDelete(topUpPasswordResetActivity,keyCode, ViewIds.etSecondCode, ViewIds.etFirstCode)

            else-> throw NullPointerException()
        }

        // Always returns false, so the key event is never consumed here.
        return false
    }

    // On delete in an empty field, focuses movedId and selects its single character
    private fun moveFocusOnDelete(activity: TopUpPasswordResetActivity, keyCode: Int, editTextId: Int, movedId: Int) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // For example, delete in an empty fourth field focuses the third, and if the third
            // holds one digit that digit is selected, so the next typed digit replaces it.
            if ((activity.findCachedViewById(editTextId) as EditText).text.toString().length == 0) {
                (activity.findCachedViewById(movedId) as EditText).requestFocus()
                if ((activity.findCachedViewById(movedId) as EditText).text.toString().length == 1)
                    (activity.findCachedViewById(movedId) as EditText).setSelection(0, 1)
            }
        }
    }
}
