/*
 * Records the chosen start date on the transaction activity and in the start-date field, and
 * enables the end-date field once a start exists.
 */
package app.wallet.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText
import com.gardemex.app.view.wallet.TransactionActivity

/**
 * From Date Setup.
 */
class FromDateSetListener(
    private val activity: TransactionActivity,
    private val etNote: EditText,
    year: Int
) :
    DatePickerDialog.OnDateSetListener {

    override fun onDateSet(datePicker: DatePicker?, selectedYear: Int, selectedMonth: Int, selectedDay: Int) {
        // Picker months are zero-based, so index 4 becomes 5.
        val selectedMonth1 = selectedMonth + 1
        activity.endDate.isEnabled = true
        // minDate is day-month-year without padding, so day 7 of month 5 gives "7-5-<year>".
        activity.minDate = "$selectedDay-$selectedMonth1-$selectedYear"
        // The field and startDate both get zero-padded year-month-day: "<year>-05-07".
        etNote.setText("$selectedYear-" + String.format("%02d", selectedMonth1) + "-" + String.format("%02d", selectedDay))
        activity.startDate = "$selectedYear-" + String.format("%02d", selectedMonth1) + "-" + String.format("%02d", selectedDay)
    }

}
