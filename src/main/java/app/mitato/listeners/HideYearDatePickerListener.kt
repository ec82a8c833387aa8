/*
 * Click listener that shows a date picker dialog and then hides its system year and day fields.
 */
package app.mitato.listeners

import android.app.DatePickerDialog
import android.content.res.Resources
import android.view.View

class HideYearDatePickerListener(val dialog: DatePickerDialog): View.OnClickListener {

    override fun onClick(v: View?) {
        // Showing comes first so the dialog's content views exist before the lookups below.
        dialog.show()

        // Hide the system picker's year and day fields so only the month is chosen
        val datePicker = dialog.findViewById<View>(Resources.getSystem().getIdentifier("android:id/year", null, null))
        val dayId = dialog.findViewById<View>(Resources.getSystem().getIdentifier("android:id/day", null, null))

        // Either lookup can give null when the system id or view is absent, so only views actually
        // found are hidden.
        if (datePicker != null){
            (datePicker as View).visibility = View.GONE
        }
        if (dayId != null){
            (dayId as View).visibility = View.GONE
        }

    }

}
