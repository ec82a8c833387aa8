/*
 * Checks the start and end fields of a date-range dialog and, when both hold text, passes the
 * range to onRangeSelected as epoch milliseconds and closes the dialog.
 */
package app.ui.dialog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.text.SimpleDateFormat
import kotlin.jvm.internal.Ref

class DateRangeSubmitListener(private val startField: EditText,
                              private val endField: EditText,
                              private val errorView: TextView,
                              private val startDay: Ref.IntRef,
                              private val endDay: Ref.IntRef,
                              private val onRangeSelected: (Long, Long) -> Unit,
                              private val dateFormat: SimpleDateFormat,
                              private val dialog: com.afollestad.materialdialogs.MaterialDialog): View.OnClickListener {
    override fun onClick(v: View) {
        val startDate = startField.text.toString()
        val endDate = endField.text.toString()

        // An empty field only reveals errorView; the dialog stays open and onRangeSelected is not
        // called.
        if (startDate.isEmpty()) {
            errorView.visibility = View.VISIBLE
        } else if (endDate.isEmpty()) {
            errorView.visibility = View.VISIBLE
        } else {

            // Both texts must be in dateFormat's pattern; the !! throws if parse yields null.
            val sTime = dateFormat.parse(startDate)?.time!!
            val eTime = dateFormat.parse(endDate)?.time!!

            // matching days: push the end time to just before the end of that day
            if (startDay.element == endDay.element && sTime == eTime) {
                // 86,390,000 ms is 23 h 59 min 50 s, so a start time T gives the range T to T +
                // 86,390,000.
                onRangeSelected(sTime, eTime+86390000)
            }
            else {
                onRangeSelected(sTime, eTime)
            }

            dialog.dismiss()
        }
    }
}
