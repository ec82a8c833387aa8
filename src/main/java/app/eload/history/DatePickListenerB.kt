/*
 * Puts the picked date into its text field as year-month-day; the zero-based month is shifted up
 * by one and nothing is zero-padded.
 */
package app.eload.history

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText

class DatePickListenerB(
    private val textField: EditText
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        textField.setText("$year-${monthOfYear + 1}-$dayOfMonth")
    }
}
