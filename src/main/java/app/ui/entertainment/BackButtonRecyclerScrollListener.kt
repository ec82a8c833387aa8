/*
 * Hides the back button while the list scrolls toward later items and brings it back otherwise.
 * Hiding slides it up 100 px and fades it out over 500 ms on a decelerating curve. Showing returns
 * it to its resting place and full opacity over 300 ms. Each scroll event starts a new animation
 * from the button's current position and alpha.
 */
package app.ui.entertainment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.animation.DecelerateInterpolator
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.gardemex.app.view.entertainment.EntertainmentActivity

class BackButtonRecyclerScrollListener(private val activity: EntertainmentActivity) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A zero dy falls into the show branch, so a scroll callback with no vertical movement
        // makes the button visible.
        if (dy > 0) {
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

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        //Ignored
    }

    /**
     * Both nested listeners only call the base adapter, so the end of an animation triggers
     * nothing further.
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
