/*
 * Handles touches on the end-date field by opening a date picker when the finger lifts. If the
 * start-date field holds text, that text is parsed with the shared format and its epoch
 * milliseconds go to showDateEndDialog; otherwise showDateDialog opens with no lower bound.
 */
package app.eload.history

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import java.text.SimpleDateFormat

internal class DateFieldTouchListener(
    private val owner: EloadHistoryFragment2,
    private val startDateField: EditText,
    private val endDateField: EditText,
    private val dateFormat: SimpleDateFormat
) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        val startDate = startDateField.text
        if (startDate != null) {
            if (startDate.isNotEmpty()) {
                // The end date may not be earlier than the chosen start date
                val startDateValue = dateFormat.parse(startDate.toString())
                // Parsing runs for every touch event, but only the lift opens the dialog and
                // consumes the event by returning true.
                if (event!!.action == MotionEvent.ACTION_UP) {
                    startDateValue.also { owner.showDateEndDialog(endDateField, it.time) }
                    return true
                }
            }
        }
        if (event!!.action == MotionEvent.ACTION_UP) {
            owner.showDateDialog(endDateField)
            return true
        }
        return false
    }
}
