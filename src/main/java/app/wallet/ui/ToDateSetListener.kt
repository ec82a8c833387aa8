/*
 * Writes the chosen end date into the given field and into the activity's endDateText as
 * zero-padded year-month-day.
 */
package app.wallet.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.EditText
import com.gardemex.app.view.wallet.TransactionActivity

/**
 * To date setup for date picker dialog
 */
class ToDateSetListener(
    private val activity: TransactionActivity,
    private val etNote: EditText,
    year: Int
) :
    DatePickerDialog.OnDateSetListener {

    override fun onDateSet(datePicker: DatePicker?, selectedYear: Int, selectedMonth: Int, selectedDay: Int) {
        // Picker months start at 0, so index 0 is written as "01".
        val selectedMonth1 = selectedMonth + 1
        etNote.setText("$selectedYear-" + String.format("%02d", selectedMonth1) + "-" + String.format("%02d", selectedDay))
        // FilterConfirmListener later reassigns endDateText from the activity's endDate view.
        activity.endDateText = "$selectedYear-" + String.format("%02d", selectedMonth1) + "-" + String.format("%02d", selectedDay)
    }
}
