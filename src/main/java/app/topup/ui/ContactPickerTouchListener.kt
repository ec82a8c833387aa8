package app.topup.ui

import android.view.MotionEvent
import android.view.View
import app.ViewIds
import com.gardemex.app.view.topup.TopupActivity
import me.myatminsoe.mdetect.MMEditText

class ContactPickerTouchListener(val activity: TopupActivity) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {

            MotionEvent.ACTION_UP -> {
                v.performClick()
                val drawableRightPosition = activity.findViewById<MMEditText>(ViewIds.edt_phone_num).width
                // Index 2 is the right drawable, and it must be set on the field or this lookup
                // fails.
                val drawableRightSize = activity.findViewById<MMEditText>(ViewIds.edt_phone_num).compoundDrawables[2].bounds.width()

                // A lift counts as a contact tap when it lands within the icon's width of the
                // field's right edge. For example, width 1000 and a 48 px icon accept x from
                // 952.
                if (event.x >= drawableRightPosition - drawableRightSize) {
                    activity.getContact()
                    return true
                }
            }

            else -> return false
        }
        // A lift outside the icon falls through here and is not consumed.
        return false
    }
}
