/*
 * Writes the date chosen in a picker into the end-date field as year-month-day text, padding month
 * and day to two digits.
 */
package app.eload.history

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText

internal class EndDateSetListener(private val dateField: EditText) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // The picker's month is zero-based, so index 8 becomes 9 and then "09"; a day of 12 stays
        // "12".
        var tempMonth = month + 1
        val tempDay = dayOfMonth
        val monthLength = tempMonth.toString().length
        val dayLength = tempDay.toString().length
        val formattedMonth = if (monthLength == 1) "0$tempMonth" else tempMonth.toString()
        val formattedDay = if (dayLength == 1) "0$tempDay" else tempDay.toString()
        dateField.setText("$year-$formattedMonth-$formattedDay")
    }
}
