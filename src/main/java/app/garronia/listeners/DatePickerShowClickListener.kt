/*
 * Shows the wrapped date picker dialog each time the attached view is clicked.
 */
package app.garronia.listeners

import android.app.DatePickerDialog
import android.view.View

class DatePickerShowClickListener(val dialog: DatePickerDialog): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.show()
    }
}
