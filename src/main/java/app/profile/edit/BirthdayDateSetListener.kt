/*
 * Writes the picked date into the birthday field as day-month-year; the picker's month is
 * zero-based, so month index 0 is written as 1, with no zero padding.
 */
package app.profile.edit

import android.app.DatePickerDialog
import android.widget.DatePicker
import app.ViewIds
import com.gardemex.app.view.profile.EditProfileActivity
import me.myatminsoe.mdetect.MMEditText

class BirthdayDateSetListener(private val activity: EditProfileActivity) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(picker: DatePicker, year: Int, month: Int, day: Int) {
        (activity.findCachedViewById(ViewIds.edt_birthday) as MMEditText).setText("$day-${month + 1}-$year")
    }
}
