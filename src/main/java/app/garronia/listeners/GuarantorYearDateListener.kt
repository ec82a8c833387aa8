/*
 * When a date is set, writes only the chosen year into the given text view and drops the month and
 * day.
 */
package app.garronia.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView

class GuarantorYearDateListener(val yearView: TextView?):DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        yearView!!.setText(year.toString())
    }
}
