/*
 * Shows a date picker dialog and hides its year and day fields so only the month can be chosen.
 */
package app.garronia.listeners

import android.app.DatePickerDialog
import android.content.res.Resources
import android.view.View

class DatePickerMonthOnlyListener(private val dialog: DatePickerDialog) : View.OnClickListener{
    override fun onClick(p0: View?) {
        // Shown first so the dialog's views exist before the lookups below.
        dialog.show()
        val year_id = Resources.getSystem().getIdentifier("android:id/year", null, null)
        val day_id = Resources.getSystem().getIdentifier("android:id/day", null, null)

        val yearPicker = dialog.findViewById<View>(year_id)
        val dayPicker = dialog.findViewById<View>(day_id)

        yearPicker?.visibility = View.GONE
        dayPicker?.visibility = View.GONE
    }
}
