/*
 * Plays the bounce animation resource on whichever view is long-pressed, after swapping in a new
 * DampedOscillationInterpolator built with 0.1.
 */
package app.home

import android.view.View
import android.view.animation.AnimationUtils
import app.ui.animation.DampedOscillationInterpolator
import com.gardemex.app.R

class BounceLongClickListener(val fragment: HomeFragment) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val bounce = AnimationUtils.loadAnimation(fragment.context, R.anim.bounce)
        val interpolator = DampedOscillationInterpolator(0.1)
        bounce.interpolator = interpolator
        view.startAnimation(bounce)
        // Returning true consumes the long click.
        return true
    }
}
