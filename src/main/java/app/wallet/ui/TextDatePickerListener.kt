package app.wallet.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView

class TextDatePickerListener(private val tvDate: TextView) :
    DatePickerDialog.OnDateSetListener {

    /**
     * The output is year, then month, then day, each padded to two digits. Day 7 at month index 0
     * gives "<year>-01-07".
     */
    override fun onDateSet(datePicker: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        tvDate.text =
            year.toString() + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format(
                "%02d",
                dayOfMonth
            )
    }
}
