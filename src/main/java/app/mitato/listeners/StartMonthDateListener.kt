/*
 * Writes only the picked month into the start-month text view, as a 1-based number; year and day
 * are dropped.
 */
package app.mitato.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import app.ViewIds
import com.gardemex.app.view.sugardaddy.rejectloanform.EditInstalmentUserInfoActivity

class StartMonthDateListener(private val activity: EditInstalmentUserInfoActivity) :
    DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val txt = activity.findViewById<TextView>(ViewIds.edt_start_month)
        // Zero-based month 0, January, becomes the text 1; December, 11, becomes 12.
        txt.text = "${month + 1}"
    }
}
