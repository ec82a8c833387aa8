/*
 * Shows a date picker dialog and hides its month and day fields, leaving only the year to pick.
 */
package app.garronia.listeners

import android.app.DatePickerDialog
import android.content.res.Resources
import android.view.View

class DatePickerYearOnlyListener(private val dialog: DatePickerDialog) : View.OnClickListener{
    override fun onClick(p0: View?) {
        dialog.show()
        val month_id = Resources.getSystem().getIdentifier("android:id/month", null, null)
        val day_id = Resources.getSystem().getIdentifier("android:id/day", null, null)

        val monthPicker = dialog.findViewById<View>(month_id)
        val dayPicker = dialog.findViewById<View>(day_id)

        // Views not found by these id lookups are skipped by the safe calls and stay visible.
        monthPicker?.visibility = View.GONE
        dayPicker?.visibility = View.GONE
    }
}
