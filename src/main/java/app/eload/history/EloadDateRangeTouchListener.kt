/*
 * Opens EloadHistoryFragment's end-date picker on touch, handing over the start date's time when
 * the start field holds text.
 */
package app.eload.history

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import java.text.SimpleDateFormat

class EloadDateRangeTouchListener(
    private val owner: EloadHistoryFragment,
    private val startDateField: EditText,
    private val endDateField: EditText,
    private val dateFormat: SimpleDateFormat
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val startDateText = startDateField.text

        // Without a start date, the end field gets the ordinary date dialog.
        if (startDateText.isNullOrEmpty()) {
            if (event?.action == MotionEvent.ACTION_UP) {
                owner.showDateDialog(endDateField)
                return true
            }
        } else {
            // The start text is parsed with the shared format on every touch event, before the
            // action is checked; its millisecond time goes to showDateEndDialog.
            val startDate = dateFormat.parse(startDateText.toString())

            if (event?.action == MotionEvent.ACTION_UP) {
                owner.showDateEndDialog(
                    endDateField,
                    startDate.time
                )
                return true
            }
        }

        // Null events and actions other than ACTION_UP fall through unconsumed.
        return false
    }
}
