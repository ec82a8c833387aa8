/*
 * Activity that looks up an order and shows its tracking result. The lazily built presenter
 * reports back through showTrackStatus or showTrackError, and both first dismiss the shared
 * progressDialog. On success, the input card fades out and the scroll view appears, filled with
 * receiver and sender details and a step indicator built from the order status. onCreate sets up
 * the title fonts, the two click listeners and a global layout listener; onDestroy clears the
 * image caches.
 */
package com.gardemex.app.view.ordertrack

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.transition.Fade
import android.transition.TransitionManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.gardemex.app.R
import com.gardemex.app.model.ordertrack.AllOrderTrackModel
import app.callback.TextResultView as OrderTrackPresenterContract
import app.callback.OrderTrackView
import app.ordertrack.OrderTrackPresenter
import com.gardemex.app.base.BaseActivity
import app.view.ordertrack.OrderTrackLayoutListener
import app.ui.dialog.BoldTypefaceSpan
import app.image.buildController
import kotlinx.android.synthetic.main.activity_order_track.*
import unnamed.OrderTrackClickListener
import app.util.Translator
import app.util.forceGc
import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat

class OrderTrackActivity : BaseActivity(), OrderTrackView {
    /**
     * Read only by showTrackStatus, to decide whether to hide the soft keyboard. It is public, so
     * it can be set from outside this class.
     */
    var isKeyboardShown = false
    /**
     * Built on first access, with this activity passed as both arguments, so the presenter never
     * sees a half-constructed activity.
     */
    val orderTrackPresenter: OrderTrackPresenterContract by lazy {
        OrderTrackPresenter(this, this)
    }

    override fun showTrackError() {
        progressDialog.dismiss()
        // Showing a dialog on a finishing activity can fail on a dead window, so the dialog is
        // skipped once finishing has begun.
        if (!isFinishing) callbacks.showInfoDialog(this, getString(R.string.lbl_server_error))
    }

    override fun showTrackStatus(result: AllOrderTrackModel) {
        progressDialog.dismiss()

        // A response without orderTrackData is treated as an unknown order code rather than as a
        // server error.
        if (result.orderTrackData == null) {
            if (!isFinishing) callbacks.showInfoDialog(this, getString(R.string.wrong_order_code))
        } else {
            val fade = Fade()
            fade.duration = 300
            fade.addTarget(cvOrderTrack)

            // The transition must begin before the visibility changes so that it animates them.
            // Only cvOrderTrack is a fade target, so svOrderTrack appears without the 300 ms fade.
            TransitionManager.beginDelayedTransition(flOrderTrack, fade)
            cvOrderTrack.visibility = View.GONE
            svOrderTrack.visibility = View.VISIBLE

            if (isKeyboardShown) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(flOrderTrack.windowToken, 0)
            }

            // An empty photo string leaves the drawee's current controller in place. Otherwise the
            // old controller is passed in for reuse.
            result.orderTrackData!!.invoicePhoto?.let { invoicePhoto ->
                if (invoicePhoto.isNotEmpty()) {
                    sdvInvoicePhoto.controller = buildController(invoicePhoto, this, 0, 0, sdvInvoicePhoto.controller)
                }
            }

            // The name is translated on its own and then again inside the formatted line. A null
            // name becomes empty, but a missing receiverInfo or senderInfo throws a
            // NullPointerException.
            tvReceiverName.text = Translator.translate(String.format(getString(R.string.order_customer_name), result.orderTrackData!!.receiverInfo!!.customerName.orEmpty().let { Translator.translate(it) }))
            tvReceiverPhoneNo.text = Translator.translate(String.format(getString(R.string.order_customer_phone_no), result.orderTrackData!!.receiverInfo!!.customerPhone))
            tvSenderName.text = Translator.translate(String.format(getString(R.string.order_customer_name), result.orderTrackData!!.senderInfo!!.senderName.orEmpty().let { Translator.translate(it) }))

            // Five base labels at indexes 0 to 4; the position chosen below indexes into this
            // list.
            val stepsBeanList = ArrayList<String>()
            stepsBeanList.add(Translator.translate(getString(R.string.status_warehouse)))
            stepsBeanList.add(Translator.translate(getString(R.string.status_car_gate)))
            stepsBeanList.add(Translator.translate(getString(R.string.status_town)))
            stepsBeanList.add(Translator.translate(getString(R.string.status_drop_off)))
            stepsBeanList.add(Translator.translate(getString(R.string.status_completed)))

            // Matching is case-insensitive, so "DTR" maps to 2 and marks the town step as current.
            // The three exception statuses insert their label at index 4, which pushes "completed"
            // to index 5 and leaves six labels with the exception as current. Any unknown status
            // falls back to 0, and a null status throws.
            val currentStatus: Int = when(result.orderTrackData!!.status!!.toLowerCase()) {
                "gate" -> 1
                "dtr" -> 2
                "dropoff" -> 3
                "done" -> 4
                "wrong_record" -> {
                    stepsBeanList.add(4, Translator.translate(getString(R.string.status_wrong_record)))
                    4
                }
                "cancel" -> {
                    stepsBeanList.add(4, Translator.translate(getString(R.string.status_cancel)))
                    4
                }
                "resend" -> {
                    stepsBeanList.add(4, Translator.translate(getString(R.string.status_resend)))
                    4
                }
                else -> 0
            }

            orderStepView.run {
                setStepsViewIndicatorComplectingPosition(currentStatus)
                reverseDraw(false)
                setStepViewTexts(stepsBeanList)
                setLinePaddingProportion(0.85f)
                setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(this@OrderTrackActivity, R.color.colorAccent))
                setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(this@OrderTrackActivity, R.color.grey_500))
                setStepViewComplectedTextColor(ContextCompat.getColor(this@OrderTrackActivity, R.color.colorAccent))
                setStepViewUnComplectedTextColor(ContextCompat.getColor(this@OrderTrackActivity, R.color.grey_500))
                setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this@OrderTrackActivity, R.drawable.ic_order_done))
                setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this@OrderTrackActivity, R.drawable.default_icon))
                // The attention icon reuses the completed icon, so the current step looks done.
                setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this@OrderTrackActivity, R.drawable.ic_order_done))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_track)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)

        // Analytics event carrying a fixed version string and the session's user id.
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", userSession.getString("user"))
        appEventsLogger.logEvent("Order Track Activity", bundle)

        val title = Translator.translate(getString(R.string.lbl_order_track_title))
        val spannable = SpannableStringBuilder(title)
        // The bold unicode span covers the whole title. SPAN_EXCLUSIVE_INCLUSIVE also extends it
        // to any text appended at the end.
        if (Translator.isUnicode()) {
            val newFont = BoldTypefaceSpan("", unicodeTypeface)
            spannable.setSpan(newFont, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        supportActionBar!!.setTitle(spannable)

        if (Translator.isUnicode()) {
            tvOrderTrackTitle.typeface = unicodeBoldTypeface
            tvOrderStatusTitle.typeface = unicodeBoldTypeface
            btnOrderTrack.typeface = unicodeTypeface
            tvReceiverInfoTitle.typeface = unicodeBoldTypeface
            tvSenderInfoTitle.typeface = unicodeBoldTypeface
        }

        btnOrderTrackCancel.visibility = View.GONE

        // The same listener class serves both buttons and tells them apart by the index: 0 for
        // track, 1 for track another order.
        btnOrderTrack.setOnClickListener(OrderTrackClickListener(0, this))
        btnTrackAnotherOrder.setOnClickListener(OrderTrackClickListener(1, this))

        flOrderTrack.viewTreeObserver.addOnGlobalLayoutListener (OrderTrackLayoutListener(this))
    }

    override fun onDestroy() {
        // Cache clearing may throw. The exception is swallowed so that forceGc and super.onDestroy
        // still run.
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (ignored: Exception) {}
        forceGc()
        super.onDestroy()
    }

    /**
     * Left empty because the presenter comes from the lazy property instead.
     */
    override fun setPresenter(presenter: OrderTrackPresenterContract) {}
}
