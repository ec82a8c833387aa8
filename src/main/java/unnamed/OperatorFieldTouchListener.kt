/*
 * Opens the date picker (id 1) or the operator picker (id 0) of a TopUpFailFragment for the stored
 * field when that field is touched.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import app.eload.history.TopUpFailFragment

internal class OperatorFieldTouchListener(private val id: Int,
                                          private val context: Any,
                                          private val view: Any) : View.OnTouchListener {

    /**
     * Only finger lift is consumed and opens a dialog; down and move events return false, and an
     * unknown id throws whatever the action.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (id) {
            1 -> if (event!!.action == MotionEvent.ACTION_UP) {
                (context as TopUpFailFragment).showDateDialog(view as EditText)
                return true
            }
            0 -> if (event!!.action == MotionEvent.ACTION_UP) {
                (context as TopUpFailFragment).showOperatorDialog(view as EditText)
                return true
            }
            else -> throw NullPointerException()
        }
        return false
    }
}
