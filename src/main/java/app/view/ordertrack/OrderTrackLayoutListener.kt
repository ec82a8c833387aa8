/*
 * Sets OrderTrackActivity's isKeyboardShown on each global layout pass by comparing the root
 * view's height with the bottom of the visible window frame.
 */
package app.view.ordertrack

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.gardemex.app.R
import com.gardemex.app.view.ordertrack.OrderTrackActivity

internal class OrderTrackLayoutListener(private val activity: OrderTrackActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val rect = Rect()
        activity.findViewById<FrameLayout>(R.id.flOrderTrack).getWindowVisibleDisplayFrame(rect)
        // With a root 2000 pixels tall and the visible frame ending at 1200, the difference is
        // 800, above the 300 limit, so the keyboard counts as shown.
        val heightDiff = activity.findViewById<FrameLayout>(R.id.flOrderTrack).rootView.height - rect.bottom
        // The keyboard counts as shown when it covers more than 15% of the root view's height
        activity.isKeyboardShown = heightDiff > activity.findViewById<FrameLayout>(R.id.flOrderTrack).rootView.height * 0.15
    }
}
