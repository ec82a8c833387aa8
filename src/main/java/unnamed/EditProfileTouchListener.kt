/*
 * Opens NRC dialogs from touches: each mode checks for ACTION_UP and only then casts the listener
 * to EditProfileActivity and calls its dialog method, so the earlier events of a gesture are left
 * alone.
 */
package unnamed

import android.view.MotionEvent
import android.view.View
import com.gardemex.app.view.profile.EditProfileActivity

/**
 * Touch listener that opens the NRC prefix, code or type dialog of EditProfileActivity, chosen by mode.
 */
class EditProfileTouchListener(val mode: Int,

                               val listener: Any?

)
    : View.OnTouchListener {

    /**
     * Returns true only for the ACTION_UP that showed a dialog, and false for every other action
     * so the event is not consumed; a DOWN then an UP shows the dialog once, at the UP. A mode
     * other than 0, 1 or 2 throws NullPointerException on any touch.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when (mode) {
            0 -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    val editProfileActivity = listener as EditProfileActivity
                    editProfileActivity.showNrcPrefixDialog()
                    true
                } else {
                    false
                }
            }

            1 -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    val editProfileActivity = listener as EditProfileActivity
                    editProfileActivity.showNrcCodeDialog()
                    true
                } else {
                    false
                }
            }

            2 -> {
                if (event.action == MotionEvent.ACTION_UP) {
                    val editProfileActivity = listener as EditProfileActivity
                    editProfileActivity.shoeNrcTypeDialog()
                    true
                } else {
                    false
                }
            }
            else -> throw NullPointerException()

        }
    }


}
