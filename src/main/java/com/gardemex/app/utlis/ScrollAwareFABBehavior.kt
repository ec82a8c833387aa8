/*
 * Hides a FloatingActionButton when nested content scrolls down and shows it again when content
 * scrolls up. The start check decides which scrolls reach onNestedScroll, and the visibility
 * checks there keep hide and show from repeating.
 */
package com.gardemex.app.utlis

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ScrollAwareFABBehavior(context: Context, attrs: AttributeSet) : FloatingActionButton.Behavior(context, attrs) {

  override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: FloatingActionButton,
      target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
      type: Int) {

    if (dyConsumed > 0 && child.visibility == View.VISIBLE) {
      //user scrolling down -> hide the FAB
      child.hide()
      // Marking the button INVISIBLE right away means the next upward scroll fails the VISIBLE
      // test, so show() runs even while the hide animation is still playing.
      child.visibility = View.INVISIBLE
    } else if (dyConsumed < 0 && child.visibility != View.VISIBLE) {
      //user scrolling up -> show the FAB
      child.show()
    }
  }

  override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout,
      child: FloatingActionButton, directTargetChild: View, target: View,
      nestedScrollAxes: Int, type: Int): Boolean {
    // `&&` binds tighter than `||`. Vertical scrolls are accepted outright. Otherwise, for touch
    // scrolls (type 0), the choice falls to the older five-argument overload.
    return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || type == 0 && onStartNestedScroll(
        coordinatorLayout, child, directTargetChild, target, nestedScrollAxes)
  }


}
