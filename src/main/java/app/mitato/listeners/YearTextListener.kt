/*
 * Date-set listener that writes only the picked year into whichever TextView it was given.
 */
package app.mitato.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView

class YearTextListener(val yearView: TextView) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        yearView.text = "$year"
    }
}
