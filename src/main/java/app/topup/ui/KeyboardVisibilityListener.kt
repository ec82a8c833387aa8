/*
 * On every layout pass, compares the visible window frame with the root view height and stores in
 * activity.resendPending whether the soft keyboard is showing.
 */
package app.topup.ui

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import app.ViewIds
import com.gardemex.app.view.topup.TopUpPasswordResetActivity

class KeyboardVisibilityListener(val activity: TopUpPasswordResetActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val r = Rect()
        activity.findViewById<FrameLayout>(ViewIds.flTopUpPasswordReset).getWindowVisibleDisplayFrame(r)
        val screenHeight = activity.findViewById<FrameLayout>(ViewIds.flTopUpPasswordReset).rootView.height
        // The gap below the visible frame is taken as the keyboard height; for a 2000 px root and
        // frame bottom 1300 it is 700, above 300, so the flag becomes true.
        val keypadHeight = screenHeight - r.bottom
        // The soft keyboard counts as shown when it covers more than 15% of the screen
        activity.resendPending = keypadHeight > screenHeight * 0.15
    }
}
