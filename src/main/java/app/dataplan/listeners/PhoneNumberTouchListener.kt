package app.dataplan.listeners

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.gardemex.app.view.dataplan.DataPlanDetailActivity

/**
 * Phone number field touch listener.
 * Calls pickContact() when the right-hand drawable of the phone field is tapped.
 */
class PhoneNumberTouchListener(
    private val activity: DataPlanDetailActivity,
    private val phoneField: EditText
) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // Index 2 of compoundDrawables is the right-hand drawable.
            val drawableEnd = phoneField.compoundDrawables[2]
            // A tap counts as hitting the icon from the field's width minus the drawable
            // width. For example, field width 600 and drawable width 48 means x of 552 or more.
            if (event.x >= (phoneField.width - drawableEnd.bounds.width())) {
                activity.pickContact()
                return true
            }
        }
        // Returning false lets other touches reach the field normally.
        return false
    }
}
