/*
 * Writes the year picked in a date dialog into the instalment form's start year view as plain
 * digits.
 */
package app.garronia.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import app.ViewIds
import com.gardemex.app.view.sugardaddy.registerloanform.InstalmentUserInfoActivity

class InstalmentYearSetListener(private val activity: InstalmentUserInfoActivity)
    : DatePickerDialog.OnDateSetListener {
    /**
     * Only p1, the year, is used; month and day are dropped.
     */
    override fun onDateSet(p0: DatePicker?, p1: Int, p2: Int, p3: Int) {
        (activity.findCachedViewById(ViewIds.edt_start_year) as TextView).text = p1.toString()
    }
}
