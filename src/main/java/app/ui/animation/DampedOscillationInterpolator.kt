/*
 * Maps progress t to 1 - e^(-t/damping)·cos(frequency·t): 0 at t=0, then overshooting and settling
 * toward 1; at t=1 with the defaults the result is about 1.31.
 */
package app.ui.animation

import android.view.animation.Interpolator
import kotlin.math.cos

class DampedOscillationInterpolator(
    private val mDamping: Double = 1.0,
    private val mFrequency: Double = 10.0
) : Interpolator {

    // 1 - e^(-t / damping) * cos(frequency * t)
    override fun getInterpolation(t: Float): Float {
        return (-1f * Math.pow(Math.E, -t / mDamping) * cos(mFrequency * t) + 1f).toFloat()
    }
}
