/*
 * Writes a picked date into a text view as its month number only; the year and day are dropped.
 */
package app.garronia.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView

class DatePickerListener(val dateView: TextView?) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Only the picked month is shown, counted from 1
        val monthOfYear = monthOfYear + 1
        // Example: picking March gives monthOfYear 2, so "3" is shown.
        dateView!!.text = monthOfYear.toString()
    }
}
