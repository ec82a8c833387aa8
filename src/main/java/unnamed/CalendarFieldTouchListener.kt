/*
 * Opens a date or operator picker of an eload history fragment for a stored field when that field
 * is touched, with the id choosing which picker.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import app.eload.history.EloadHistoryFragment

internal class CalendarFieldTouchListener(private val id: Int,
                                          private val context: Any,
                                          private val view: Any?) : View.OnTouchListener {

    /**
     * The parameter view shadows the field, so this.view is the stored field. Only finger lift is
     * consumed; any other action falls through to return false.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (id) {
            1 -> if (event!!.action == MotionEvent.ACTION_UP) {
                (context as EloadHistoryFragment).showDateDialog(this.view as EditText)
                return true
            }
            0 -> if (event!!.action == MotionEvent.ACTION_UP) {
                (context as EloadHistoryFragment).showOperatorDialog(this.view as EditText)
                return true
            }
            else -> throw NullPointerException()
        }
        return false
    }
}
