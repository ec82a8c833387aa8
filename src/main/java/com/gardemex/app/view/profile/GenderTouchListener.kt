package com.gardemex.app.view.profile

import android.view.MotionEvent
import android.view.View

/**
 * Opens the gender picker when the gender field is tapped; the touch is consumed so the field
 * never takes focus.
 */
class GenderTouchListener(private val activity: EditProfileActivity) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            activity.showGenderDialog()
        }
        return true
    }
}
