/*
 * Fills the start-date field with the date picked in a dialog, formatted as year-month-day with a
 * two-digit month and day.
 */
package app.eload.history

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText

internal class StartDateSetListener(private val dateField: EditText) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Adding one turns the picker's zero-based month into a calendar month: index 0 gives
        // "01", and index 11 gives "12".
        var fTempMonth = month + 1
        val fTempDay = dayOfMonth
        val monthLength = fTempMonth.toString().length
        val dayLength = fTempDay.toString().length
        val formattedMonth = if (monthLength == 1) "0$fTempMonth" else fTempMonth.toString()
        val formattedDay = if (dayLength == 1) "0$fTempDay" else fTempDay.toString()
        dateField.setText("$year-$formattedMonth-$formattedDay")
    }
}
