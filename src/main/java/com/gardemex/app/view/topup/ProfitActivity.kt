/*
 * Shows a profit amount taken from the intent's "profit" extra, formatted with US digit grouping.
 * The action-bar title is translated and set in unicodeTypeface in Unicode mode. A long press on
 * the profit card plays the bounce animation through a DampedOscillationInterpolator.
 */
package com.gardemex.app.view.topup

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.ViewIds
import com.gardemex.app.base.BaseActivity
import app.ui.dialog.BoldTypefaceSpan
import app.ui.animation.DampedOscillationInterpolator
import com.gardemex.app.R
import java.text.NumberFormat
import java.util.Locale
import app.util.Translator

class ProfitActivity : BaseActivity() {

    /**
     * Holds the raw extra string. It stays "0" only until onCreate overwrites it.
     */
    var profit: String = "0"
    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profit)


        val flash_string = Translator.translate(getString(R.string.lbl_profit))
        val span1 = SpannableStringBuilder(flash_string)
        if (Translator.isUnicode())
            span1.setSpan(
                BoldTypefaceSpan("", unicodeTypeface),
                0,
                span1.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        this.supportActionBar!!.setTitle(span1)
        // The `!!` throws if the launching intent carried no "profit" extra.
        profit = intent.getStringExtra("profit")!!

        findViewById<TextView>(ViewIds.tvProfit).text =
            if (profit.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(profit.toDouble()) else ""
        findViewById<CardView>(ViewIds.cvProfit).setOnLongClickListener(object :
            View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                v.let {
                    val myAnim = AnimationUtils.loadAnimation(this@ProfitActivity, R.anim.bounce)

                    // This replaces any interpolator defined in the anim resource.
                    val interpolator = DampedOscillationInterpolator(.1)
                    myAnim.interpolator = interpolator
                    it.startAnimation(myAnim)

                }
                // Returning true consumes the long press, so no click or context-menu handling
                // follows it.
                return true
            }
        })

    }
}
