/*
 * Shows the lucky box screen: onCreate lets the window lay out past the screen limits and starts
 * two long-running YoYo animations, a swing on boxView and a bounce on capView. The activity keeps
 * no state.
 */
package com.gardemex.app.view.luckydraw

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.WindowManager
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.gardemex.app.base.BaseActivity
import app.callback.luckydraw.LuckyDrawHolder as LuckyBoxPresenter
import com.gardemex.app.R

class LuckyBoxActivity : BaseActivity() {
  @SuppressLint("SetTextI18n") public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_lucky_box)
    window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    // Each cycle lasts 1000 ms and repeats 300 times, so each animation runs for about five
    // minutes.
    YoYo.with(Techniques.Swing)
        .duration(1000)
        .repeat(300)
        .playOn(findViewById(R.id.boxView))
    YoYo.with(Techniques.Bounce)
        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
        .duration(1000)
        .repeat(300)
        .playOn(findViewById(R.id.capView))
  }

  /**
   * A non-null argument of another type throws ClassCastException, while null passes the nullable
   * cast.
   */
  fun setPresenter(presenter: Any?) {
    // only checks the presenter type, it is not kept
    presenter as LuckyBoxPresenter?
  }
}
