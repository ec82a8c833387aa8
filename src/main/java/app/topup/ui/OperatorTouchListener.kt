/*
 * On a finger lift, opens the operator dialog only while operatorCode is 0, as PhoneNumberWatcher
 * leaves it when no prefix matches, then performs a click and consumes the event; other actions
 * are not consumed.
 */
package app.topup.ui

import android.view.MotionEvent
import android.view.View
import com.gardemex.app.view.topup.TopupActivity

class OperatorTouchListener(val activity: TopupActivity) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                if (activity.operatorCode == 0) {
                    activity.showOperatorDialog()
                }
                v.performClick()
                return true
            }
            else -> return false
        }
    }
}
