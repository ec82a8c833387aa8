package com.gardemex.app.view.profile

import android.app.DatePickerDialog
import android.view.MotionEvent
import android.view.View

/**
 * Opens the birthday date picker when the birthday field is tapped; the touch is consumed so the
 * field never takes focus.
 */
class BirthdayTouchListener(private val dialog: DatePickerDialog) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            dialog.show()
        }
        return true
    }
}
