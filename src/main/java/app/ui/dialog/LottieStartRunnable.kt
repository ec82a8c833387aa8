/*
 * Plays the given Lottie animation view whenever this runnable is run.
 */
package app.ui.dialog

import com.airbnb.lottie.LottieAnimationView

class LottieStartRunnable(private val animationView: LottieAnimationView) : Runnable {
    override fun run() {
        animationView.playAnimation()
    }
}
