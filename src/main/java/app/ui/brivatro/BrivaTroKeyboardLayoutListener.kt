/*
 * Treats the soft keyboard as open when more than 15% of the root view's height lies below the
 * window's visible frame. The result goes into shouldReload, which the retry click reads.
 */
package app.ui.brivatro

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import app.ViewIds
import com.gardemex.app.view.brivatro.BrivaTroActivity

class BrivaTroKeyboardLayoutListener(private val activity: BrivaTroActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val searchLayoutRect = Rect()
        (activity.findCachedViewById(ViewIds.rlBrivaTro) as RelativeLayout).getWindowVisibleDisplayFrame(searchLayoutRect)
        val rootViewHeight = (activity.findCachedViewById(ViewIds.rlBrivaTro) as RelativeLayout)
                .rootView
                .height
        val heightDiff = rootViewHeight - searchLayoutRect.bottom

        // Example: a root height of 2000 px and a visible bottom of 1200 px leave a gap of 800,
        // which is above 300, so the flag is true.
        activity.shouldReload = heightDiff > rootViewHeight * 0.15
    }
}
