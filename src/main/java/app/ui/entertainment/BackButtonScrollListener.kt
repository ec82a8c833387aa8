/*
 * Hides the back button while the nested scroll view moves toward its bottom and shows it
 * otherwise. Hiding slides it up 100 px and fades it out over 500 ms with deceleration. Showing
 * restores its position and full opacity over 300 ms. Every scroll change restarts the animation
 * from the button's current state.
 */
package app.ui.entertainment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import androidx.core.widget.NestedScrollView
import app.ViewIds
import com.gardemex.app.view.entertainment.EntertainmentActivity

class BackButtonScrollListener(private val activity: EntertainmentActivity) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // The vertical delta decides the direction, and a zero delta counts as showing.
        if (scrollY - oldScrollY > 0) {
            (activity.findCachedViewById(ViewIds.ibBackButton) as ImageButton)
                    .animate()
                    .translationY(-100f)
                    .alpha(0f)
                    .setInterpolator(DecelerateInterpolator())
                    .setDuration(500)
                    .setListener(HideAnimationListener())
        } else {
            (activity.findCachedViewById(ViewIds.ibBackButton) as ImageButton)
                    .animate()
                    .translationY(0f)
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(ShowAnimationListener())
        }
    }

    /**
     * The nested listeners only defer to the base adapter, so nothing more happens when an
     * animation ends.
     */
    class HideAnimationListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
        }
    }

    class ShowAnimationListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
        }
    }
}
