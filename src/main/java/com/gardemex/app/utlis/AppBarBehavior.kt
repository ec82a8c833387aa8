/*
 * A CoordinatorLayout behavior for a BottomNavigationView that treats every FrameLayout sibling as
 * a dependency. It accepts only purely vertical nested scrolls, and its pre-scroll callback
 * consumes nothing.
 */
package com.gardemex.app.utlis

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomnavigation.BottomNavigationView

class AppBarBehavior : CoordinatorLayout.Behavior<BottomNavigationView> {

  constructor() : super() {}

  /**
   * This two-argument constructor is the one used when the behavior is declared in layout XML.
   */
  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {}

  override fun layoutDependsOn(parent: CoordinatorLayout, child: BottomNavigationView,
      dependency: View): Boolean {
    return dependency is FrameLayout;
  }

  override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout,
      child: BottomNavigationView, directTargetChild: View, target: View,
      nestedScrollAxes: Int): Boolean {
    // This is an equality test, not a bit test, so a scroll that reports both axes is refused.
    return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
  }

  override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout,
      child: BottomNavigationView, target: View, dx: Int, dy: Int, consumed: IntArray) {}
}
