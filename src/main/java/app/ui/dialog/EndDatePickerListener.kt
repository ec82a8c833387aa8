/*
 * Opens a date picker preset to today and writes the chosen date into dateField as year-month-day,
 * with a two-digit month and day. It also stores the chosen day of month in the shared selectedDay
 * ref. When minDateField already holds a date, the picker is bounded below by it, so this pick
 * cannot fall before that date.
 */
package app.ui.dialog

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.jvm.internal.Ref

class EndDatePickerListener (
        private val context: Context,
        private val dateField: EditText,
        private val selectedDay: Ref.IntRef,
        private val minDateField: EditText,
        private val dateFormat: SimpleDateFormat
) : View.OnClickListener {

    override fun onClick(p0: View?) {
        // Get Current Date
        val c = Calendar.getInstance()
        val mYear = c.get(Calendar.YEAR)
        val mMonth = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(context, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            var inDay = (monthOfYear + 1).toString()
            if (inDay.length == 1) inDay = "0" + inDay
            var outDay = dayOfMonth.toString()
            if (outDay.length == 1) outDay = "0" + outDay
            dateField.setText("" + year + "-" + inDay + "-" + outDay)
            selectedDay.element = dayOfMonth
        }, mYear, mMonth, mDay)
        if (minDateField.text.isNotEmpty()) {
            // minDateField's text must parse with dateFormat, or the !! throws when parse yields
            // null.
            datePickerDialog.datePicker.minDate = dateFormat.parse(minDateField.text.toString())!!.time
        }
        datePickerDialog.show()
    }
}
