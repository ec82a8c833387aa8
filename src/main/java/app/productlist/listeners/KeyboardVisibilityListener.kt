/*
 * Tracks whether the soft keyboard is open by comparing the visible window frame with the root
 * view's height on every layout pass. The result is kept in keyboardVisible, which
 * FilterClickListener reads.
 */
package app.productlist.listeners

import android.graphics.Rect
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.gardemex.app.view.productlist.ProductListActivity

import app.ViewIds.clProductList

class KeyboardVisibilityListener(private val activityClass: ProductListActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val r = Rect()
        activityClass.findViewById<CoordinatorLayout>(clProductList).getWindowVisibleDisplayFrame(r)
        val screenHeight = activityClass.findViewById<ViewGroup>(clProductList).rootView.height
        // For example, on a 2000 px screen with r.bottom at 1400, heightDiff is 600, above the 300
        // threshold, so the keyboard counts as visible.
        val heightDiff = screenHeight - (r.bottom)
        // keyboard counts as shown when it hides more than 15% of the screen
        activityClass.keyboardVisible = heightDiff > screenHeight * 0.15
    }
}
