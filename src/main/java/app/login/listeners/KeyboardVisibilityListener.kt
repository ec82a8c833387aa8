package app.login.listeners

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import app.ViewIds
import com.gardemex.app.view.login.SmsConfirmActivity

class KeyboardVisibilityListener(private val activity: SmsConfirmActivity) : ViewTreeObserver.OnGlobalLayoutListener{
    override fun onGlobalLayout() {
        val r = Rect()
        (activity.findCachedViewById(ViewIds.flSmsConfirm) as RelativeLayout).getWindowVisibleDisplayFrame(r)
        val screenHeight = (activity.findCachedViewById(ViewIds.flSmsConfirm) as RelativeLayout).rootView.height
        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        val keypadHeight = screenHeight - r.bottom
        // Over 15% of root height counts as the keyboard. On a 2000px root, a gap above 300px
        // means visible, so smaller gaps do not.
        activity.isKeyboardVisible = keypadHeight > screenHeight * 0.15
    }
}
