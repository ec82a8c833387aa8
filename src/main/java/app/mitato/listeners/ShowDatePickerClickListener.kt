/*
 * Click listener that only shows the date picker dialog it was constructed with.
 */
package app.mitato.listeners

import android.app.DatePickerDialog
import android.view.View

class ShowDatePickerClickListener(private val dialog: DatePickerDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.show()
    }
}
