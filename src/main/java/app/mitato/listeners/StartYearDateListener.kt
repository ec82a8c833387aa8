/*
 * Writes only the picked year into the activity's start-year text view, dropping month and day;
 * any date in 2015 gives the text 2015.
 */
package app.mitato.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import app.ViewIds
import com.gardemex.app.view.sugardaddy.rejectloanform.EditInstalmentUserInfoActivity

class StartYearDateListener(private val activity: EditInstalmentUserInfoActivity) :
    DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val txt = activity.findViewById<TextView>(ViewIds.edt_start_year)
        txt.text = "$year"
    }
}
