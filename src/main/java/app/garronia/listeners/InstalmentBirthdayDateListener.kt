/*
 * Fills the activity's birthday field with the picked date as day/month/year, with no zero
 * padding.
 */
package app.garronia.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView

import com.gardemex.app.view.sugardaddy.registerloanform.InstalmentUserInfoActivity

import app.ViewIds

class InstalmentBirthdayDateListener(val activity:InstalmentUserInfoActivity):DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months start at zero, hence month+1, so 5 March 2001 arrives as month 2 and
        // shows as 5/3/2001.
        activity.findViewById<TextView>(ViewIds.edt_birthday).setText(""+dayOfMonth+"/"+(month+1)+"/"+year)
    }
}
