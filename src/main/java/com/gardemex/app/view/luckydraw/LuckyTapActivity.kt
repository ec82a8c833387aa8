/*
 * Runs a tap game in which each press on either drum image raises a shared progress counter, shown
 * in a progress bar and a percent label, and lifting the finger starts a timer that drains the
 * counter again. Touches reach the activity through DrumTouchListener, which calls updateProgress
 * on ACTION_DOWN and startProgressDecay on ACTION_UP. Both methods share progress and timer on the
 * UI thread. Every tap replaces timer, which stops any running decay. Once progress reaches 100, a
 * tap shows the success text and plays the Lottie animation instead of adding more.
 */
package com.gardemex.app.view.luckydraw

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import app.ViewIds
import com.gardemex.app.base.BaseActivity
import app.callback.luckydraw.LuckyDrawMarker as LuckyTapPresenter
import app.ui.animation.DampedOscillationInterpolator
import java.util.Timer
import java.util.TimerTask
import timber.log.Timber

class LuckyTapActivity : BaseActivity() {
  /**
   * Starts at 0 and only changes by +2, +4 or -2, so it stays even, and startProgressDecay relies
   * on this to land exactly on 0. The JvmName annotations name the JVM accessors getProgress2 and
   * setProgress2.
   */
  @set:JvmName("setProgress2") @get:JvmName("getProgress2") var progress = 0
  /**
   * Holds the decay task. A cancelled Timer accepts no new tasks, so every cancel here except the
   * one in onDestroy is followed by a fresh Timer().
   */
  var timer: Timer? = null

  @SuppressLint("SetTextI18n") public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_lucky_tap)

    // set background image
    findViewById<SimpleDraweeView>(ViewIds.sdvLuckyTapBackground).setActualImageResource(R.drawable.luckywheellayout2)

    window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    // Created here so that the first updateProgress, which dereferences it with !!, has a timer to
    // cancel.
    timer = Timer()
    YoYo.with(Techniques.Bounce)
        .duration(1200)
        .repeat(500)
        .playOn(findViewById(R.id.btnOpenLuckyBox))
    // Both drums share one listener class. The index picks which drum view is animated, and any
    // index other than 0 or 1 makes onTouch throw.
    findViewById<ImageView>(ViewIds.ivLeftDrum).setOnTouchListener(DrumTouchListener(0, this@LuckyTapActivity))
    findViewById<ImageView>(ViewIds.ivRightDrum).setOnTouchListener(DrumTouchListener(1, this@LuckyTapActivity))
  }

  override fun onDestroy() {
    // Stops the timer so the decay task is not run again after the activity is destroyed.
    timer?.cancel()
    super.onDestroy()
  }

  fun setPresenter(presenter: Any?) {
    // only checks the presenter type, it is not kept
    presenter as LuckyTapPresenter?
  }

  /**
   * activity is typed Any and cast to LuckyTapActivity at each use, so passing another object
   * fails with ClassCastException on the first press or release.
   */
  class DrumTouchListener(val drumIndex: Int, val activity: Any) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
      when (drumIndex) {
        0 -> {
          // A press gives haptic feedback, plays the damped bounce on this drum and adds to
          // progress, and a release starts the decay. Other actions, such as ACTION_MOVE, do
          // nothing.
          if (event.action == MotionEvent.ACTION_DOWN) {
            (activity as LuckyTapActivity).findViewById<ImageView>(ViewIds.ivLeftDrum).performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            val inter = AnimationUtils.loadAnimation(activity, R.anim.bounce_still)
            val interpolator = DampedOscillationInterpolator(0.1)
            inter.interpolator = interpolator

            (activity as LuckyTapActivity).findViewById<ImageView>(ViewIds.ivLeftDrum).startAnimation(inter)
            (activity as LuckyTapActivity).updateProgress()
            Timber.tag("touchDOWN :: ").d("someone touches")
          } else if (event.action == MotionEvent.ACTION_UP) {
            (activity as LuckyTapActivity).startProgressDecay()
            Timber.tag("touchUP :: ").d("noone touches")
          }
          // Returning true for every event, ACTION_DOWN included, keeps this view receiving the
          // rest of the gesture, so the matching ACTION_UP arrives here.
          return true
        }
        // Same steps as drum 0, applied to the right drum view.
        1 -> {
          if (event.action == MotionEvent.ACTION_DOWN) {
            (activity as LuckyTapActivity).findViewById<ImageView>(ViewIds.ivRightDrum).performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            val inter = AnimationUtils.loadAnimation(activity, R.anim.bounce_still)
            val interpolator = DampedOscillationInterpolator(0.1)
            inter.interpolator = interpolator
            (activity as LuckyTapActivity).findViewById<ImageView>(ViewIds.ivRightDrum).startAnimation(inter)
            (activity as LuckyTapActivity).updateProgress()
            Timber.tag("touchDOWN :: ").d("someone touches")

          } else if (event.action == MotionEvent.ACTION_UP) {
            (activity as LuckyTapActivity).startProgressDecay()
            Timber.tag("touchUP :: ").d("noone touches")
          }
          return true
        }
        else -> throw NullPointerException()
      }
    }
  }

  fun updateProgress() {
    // Cancelling stops a decay started by an earlier release. The new Timer is needed because a
    // cancelled one rejects schedule calls with IllegalStateException.
    timer!!.cancel()
    timer = Timer()
    // With no decay in between, starting from 0: 16 taps of +2 reach 32, 25 more reach 82, then
    // five taps of +4 give 86, 90, 94, 98 and 102, and the 47th tap lands here. This branch leaves
    // progress unchanged.
    if (progress >= 100) {
      Timber.tag("luckyProgress100").d("$progress")
      findViewById<TextView>(ViewIds.tvSuccessLuckyBox).visibility = View.VISIBLE
      findViewById<LottieAnimationView>(ViewIds.lottieLuckyBox).visibility = View.VISIBLE
      findViewById<LottieAnimationView>(ViewIds.lottieLuckyBox).playAnimation()

    } else if (progress > 80) {
      Timber.tag("luckyProgress40").d("$progress")
      // From 98 this yields 102, so the label below is clamped to 100 while the bar is animated to
      // 102.
      progress += 4

      val inter = AnimationUtils.loadAnimation(this, R.anim.bounce_still)
      val interpolator = DampedOscillationInterpolator(0.1)
      inter.interpolator = interpolator
      findViewById<TextView>(ViewIds.tvPercent).startAnimation(inter)

      // Animates the bar from its current value to the new progress over 100 ms through its
      // progress property.
      val animSetXY = ObjectAnimator.ofInt(findViewById<ProgressBar>(ViewIds.pbLuckyBox), "progress", progress)
      animSetXY.duration = 100
      animSetXY.interpolator = AccelerateInterpolator()
      animSetXY.start()

      if (progress > 100) findViewById<TextView>(ViewIds.tvPercent).text = " 100 " else
        findViewById<TextView>(ViewIds.tvPercent).text = "$progress"
    } else if (progress > 30) {
      Timber.tag("luckyProgress30").d("$progress")
      progress += 2
      val inter = AnimationUtils.loadAnimation(this, R.anim.bounce_still)
      val interpolator = DampedOscillationInterpolator(0.1)
      inter.interpolator = interpolator
      findViewById<TextView>(ViewIds.tvPercent).startAnimation(inter)

      val animSetXY = ObjectAnimator.ofInt(findViewById<ProgressBar>(ViewIds.pbLuckyBox), "progress", progress)
      animSetXY.duration = 100
      animSetXY.interpolator = AccelerateInterpolator()
      animSetXY.start()
      findViewById<TextView>(ViewIds.tvPercent).text = " $progress "
    } else {
      Timber.tag("luckyProgress").d("$progress")
      progress += 2
      val inter = AnimationUtils.loadAnimation(this, R.anim.bounce_still)
      val interpolator = DampedOscillationInterpolator(0.1)
      inter.interpolator = interpolator
      findViewById<TextView>(ViewIds.tvPercent).startAnimation(inter)

      val animSetXY = ObjectAnimator.ofInt(findViewById<ProgressBar>(ViewIds.pbLuckyBox), "progress", progress)
      animSetXY.duration = 100
      animSetXY.interpolator = AccelerateInterpolator()
      animSetXY.start()
      findViewById<TextView>(ViewIds.tvPercent).text = " $progress "
    }
  }

  fun startProgressDecay() {
    val currentProgress = progress
    // Uses the target progress rather than the animated bar, so a full bar (100 or more) does not decay.
    if (currentProgress in 0..99) {
      timer!!.scheduleAtFixedRate(object : TimerTask() {
        override fun run() {
          // TimerTask.run executes on the timer's background thread, so the update is posted to
          // the UI thread, where the touch handlers also change progress and the views.
          runOnUiThread {
            // Removing 2 every 100 ms drains 20 points per second: from 50 the bar reaches 0 after
            // 25 ticks, about 2.5 s, unless a tap cancels the timer first.
            progress -= 2
            findViewById<TextView>(ViewIds.tvPercent).text = " $progress "
            val inter = AnimationUtils.loadAnimation(this@LuckyTapActivity, R.anim.bounce_still)
            val interpolator = DampedOscillationInterpolator(0.1)
            inter.interpolator = interpolator
            findViewById<TextView>(ViewIds.tvPercent).startAnimation(inter)
            findViewById<ProgressBar>(ViewIds.pbLuckyBox).progress = progress
            // Exact equality works because progress stays even. Cancelling ends the repeating
            // task, and the fresh Timer lets the next release schedule again.
            if (progress == 0) {
              timer!!.cancel()
              timer = Timer()
            }
          }
        }
      }, 100, 100) // after 100 ms rerun the code
    }
  }
}
