/*
 * Writes a picked month, 1-based, into the given TextView.
 */
package app.mitato.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView

class GuarantorMonthSetListener(private val monthView: TextView?)
    : DatePickerDialog.OnDateSetListener{
    override fun onDateSet(p0: DatePicker?, p1: Int, p2: Int, p3: Int) {
        // The picker's month is zero-based, so p2 0 shows "1" and 11 shows "12".
        var month = p2 + 1
        monthView!!.text = month.toString()
    }
}
