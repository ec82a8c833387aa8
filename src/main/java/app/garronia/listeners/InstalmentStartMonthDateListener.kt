/*
 * Puts only the picked month, as a number from 1 to 12, into the activity's start-month field; the
 * year and day are ignored.
 */
package app.garronia.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView

import com.gardemex.app.view.sugardaddy.registerloanform.InstalmentUserInfoActivity

import app.ViewIds

class InstalmentStartMonthDateListener(val activity:InstalmentUserInfoActivity):DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // month starts at zero, so December arrives as 11 and shows as 12.
        activity.findViewById<TextView>(ViewIds.edt_start_month).setText((month+1).toString())
    }
}
