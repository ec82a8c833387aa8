package app.topup.ui

import android.view.MotionEvent
import android.view.View
import com.gardemex.app.view.topup.TopupActivity

/**
 * Opens the amount list when the amount field is tapped; only the finger lift is consumed, as in
 * OperatorTouchListener.
 */
class AmountTouchListener(val activity: TopupActivity) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            activity.showTopupAmountDialog()
            v.performClick()
            return true
        }
        return false
    }
}
