/*
 * Writes the date picked in a DatePickerDialog into the birthday text view of the given activity.
 */
package app.mitato.listeners

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import app.ViewIds
import com.gardemex.app.view.sugardaddy.rejectloanform.EditInstalmentUserInfoActivity

class BirthdayDateListener(private val activity: EditInstalmentUserInfoActivity) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val txt = activity.findViewById<TextView>(ViewIds.edt_birthday)
        // Picker months are zero-based, so picking 5 March 1990 arrives as month 2 and is shown as
        // 5/3/1990.
        txt.text = "$dayOfMonth/${month+1}/$year"
    }
}
