/*
 * Shows the result of a payment passed in through the intent as a success or failure message with
 * a matching icon, then reports the stored order id with "success" or "error" to a
 * PaymentPresenter. On success it also sets a preference flag and schedules a ResultDismissTask to
 * run one second later. Views are looked up through an id-to-view cache that is built lazily.
 */
package com.torvivel.payment.sdk.callback

import app.util.Translator
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ViewIds
import app.ui.dialog.AppPrefs
import app.payment.PaymentPresenter
import app.callback.pair.PairCallback
import androidx.appcompat.app.AppCompatActivity
import app.sdk.pay.callback.result.ResultDismissTask
import com.gardemex.app.R
import java.util.HashMap

class CallbackResultActivity : AppCompatActivity() {

  private val orderRepository: PairCallback by lazy {
    PaymentPresenter(application)
  }

  val sessionStore: AppPrefs by lazy {
    AppPrefs(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_callback_result)
    val intent = intent

    // Only the value 1 counts as success; a missing extra defaults to 0 and takes the failure
    // path.
    val result = intent.getIntExtra("EXTRA_RESULT", 0)
    if (result == 1) {
      (findCachedView(ViewIds.callback_result) as TextView).text =
          Translator.translate(getString(R.string.kbz_pay_success))
      (findCachedView(ViewIds.image_view) as ImageView).setImageResource(R.drawable.ic_order_done)

      sessionStore.putBooleanPref("kbzpay show", true)

      Handler().postDelayed(ResultDismissTask(this), 1000)
      orderRepository.onResult(sessionStore.getStringOrEmpty("kbz_pay_order_id"), "success")
    } else {
      // The result is null when the extra is absent, and the string template then shows it as
      // "null".
      val failMsg = intent.getStringExtra("EXTRA_FAIL_MSG")

      (findCachedView(ViewIds.callback_result) as TextView).text = "pay fail, fail reason = $failMsg"

      (findCachedView(ViewIds.image_view) as ImageView).setImageResource(R.drawable.ic_warning)
      orderRepository.onResult(sessionStore.getStringOrEmpty("kbz_pay_order_id"), "error")
    }
  }

  // Looks up a view by id once and caches the result.
  fun findCachedView(i: Int): View? {
    if (this.viewCache == null) {
      this.viewCache = HashMap()
    }
    // A null entry, whether the id was never cached or its earlier lookup found nothing, causes a
    // fresh findViewById call.
    var view = this.viewCache!![i]
    if (view == null) {
      view = findViewById(i)
      this.viewCache!![i] = view
    }
    return view
  }

  private var viewCache: HashMap<Int, View?>? = null
}
