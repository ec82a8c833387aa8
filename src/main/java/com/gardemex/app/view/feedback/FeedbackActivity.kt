/*
 * Shows a feedback form with three parts: a type field filled from a picker dialog, a free-text
 * suggestion field, and an auto-scrolling image banner. onCreate logs a screen event, sets the
 * toolbar title and banner, and attaches the touch and click handlers. The confirm button runs
 * validateTextField. It checks the type first and checks the suggestion only when a type is
 * filled. It then logs a click event and passes both strings to the lazily built presenter. The
 * presenter reports back through showFeedbackResult, which shows a success or failure dialog and
 * clears both fields on a 200 code.
 */
package com.gardemex.app.view.feedback

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.gardemex.app.base.BaseActivity
import app.callback.FeedbackView
import app.callback.LinkView as IFeedbackPresenter
import app.util.forceGc
import com.flyco.banner.anim.select.ZoomInEnter
import com.flyco.banner.anim.unselect.NoAnimExist
import app.feedback.FeedbackPresenter
import app.ui.dialog.AppDialogs
import app.ui.dialog.BoldTypefaceSpan
import com.gardemex.app.R
import com.gardemex.app.model.LoginBannerModel
import com.gardemex.app.model.Response.FeedbackResponse
import kotlinx.android.synthetic.main.activity_feedback.*
import me.myatminsoe.mdetect.MDetect
import me.myatminsoe.mdetect.Rabbit

class FeedbackActivity : BaseActivity(), FeedbackView {
    //variable
    private var feedbackType = arrayOf("Application Error", "Feedback", "Feature", "Other")
    val feedbackTypes get() = feedbackType
    /**
     * Set on each valid submit, after any Zawgyi conversion, then read back for the event bundle
     * and the presenter call.
     */
    private var selectedFeedbackType = ""
    private var suggestion = ""
    //presenter
    private val presenter: IFeedbackPresenter by lazy {
        FeedbackPresenter(
            application,
            this
        )
    }

    override fun setPresenter(presenter: IFeedbackPresenter) {
    }

    override fun onCreate(savedInstancesState: Bundle?) {
        super.onCreate(savedInstancesState)
        setContentView(R.layout.activity_feedback)
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", userSession.getString("user"))
        appEventsLogger.logEvent("Feedback Activity", bundle)
        // Both branches put the same down-arrow at the end of the type field; below Lollipop the
        // drawable is built through the compat vector loader instead of getDrawable.
        when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> {
                edt_feedback_type.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    VectorDrawableCompat.create(
                        resources,
                        R.drawable.ic_keyboard_arrow_down,
                        theme
                    ),
                    null
                )

            }
            else -> edt_feedback_type.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                resources.getDrawable(R.drawable.ic_keyboard_arrow_down, theme),
                null
            )
        }
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val feedback = getString(R.string.lbl_feedback)
        val feedbackText = MDetect.getText(feedback)
        val ssBuilder = SpannableStringBuilder(feedbackText)
        // Only when MDetect reports a Unicode device does the title get a bold span over its whole
        // length, from 0 to ssBuilder.length, and does the button switch to the Unicode typeface.
        if (MDetect.isUnicode()) {
            val myTypeface = unicodeTypeface
            ssBuilder.setSpan(
                BoldTypefaceSpan("", myTypeface),
                0,
                ssBuilder.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            btn_confirm.typeface = unicodeTypeface
        }
        supportActionBar!!.title = ssBuilder
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)

        val bannerModels = ArrayList<LoginBannerModel>()
        // The banner height is half the screen width, so a 1080-pixel-wide screen gives 1080 by
        // 540; the size comes from system display metrics, not the activity's resources.
        login_banner.layoutParams = LinearLayout.LayoutParams(
            Resources.getSystem().displayMetrics.widthPixels,
            Resources.getSystem().displayMetrics.widthPixels / 2
        )
        bannerModels.add(
            LoginBannerModel(
                R.drawable.bannerdelivery
            )
        )
        bannerModels.add(
            LoginBannerModel(
                R.drawable.bannerpayment
            )
        )
        bannerModels.add(
            LoginBannerModel(
                R.drawable.bannerbest
            )
        )
        val banner = login_banner
        banner.setIndicatorWidth(10.0f)
        banner.setIndicatorGap(4.0f)
        banner.setIndicatorHeight(2.0f)
        // The selected indicator zooms in, and deselected ones have no exit animation.
        banner.setSelectAnimClass(ZoomInEnter::class.java)
        banner.setUnselectAnimClass(NoAnimExist::class.java)
        banner.setSource(bannerModels)
        banner.startScroll()

        // Returning true consumes every touch, so the field does not take focus or open the
        // keyboard; only the finger lift opens the picker.
        edt_feedback_type.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                showFeedTypeDialog()
            }
            true
        }
        btn_confirm.setOnClickListener { validateTextField() }

    }

    private fun showFeedTypeDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setItems(feedbackType) { _, which ->
            edt_feedback_type.setText(feedbackType[which])
        }
        val dialog = builder.create()
        dialog.show()
    }

    fun validateTextField() {
        val isTypeValid: Boolean
        // An empty or whitespace-only type stops validation here, so the suggestion is neither
        // checked nor flagged until a type is chosen.
        if (edt_feedback_type.text.toString().trim().isEmpty()) {
            layout_type.error = "Error"
            isTypeValid = false
        } else {
            layout_type.isErrorEnabled = false
            isTypeValid = true
        }
        if (isTypeValid) {
            var isSuggestionValid = true
            if (edt_suggestion.text.toString().trim().isEmpty()) {
                layout_suggestion.error = "Error"
                // The keyboard is forced visible only if focus actually moved to the suggestion
                // field.
                if (edt_suggestion.requestFocus()) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                }
                isSuggestionValid = false
            } else {
                layout_suggestion.isErrorEnabled = false
            }
            if (isSuggestionValid) {
                // Zawgyi input is converted to Unicode before sending
                if (userSession.getBoolean("unicode")) {
                    selectedFeedbackType = edt_feedback_type.text.toString()
                    suggestion = edt_suggestion.text.toString()
                } else {
                    selectedFeedbackType = Rabbit.zg2uni(edt_feedback_type.text.toString())
                    suggestion = Rabbit.zg2uni(edt_suggestion.text.toString())
                }
                // The event bundle and the request use the same converted strings.
                val type = selectedFeedbackType
                val description = suggestion
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", userSession.getString("user"))
                bundle.putString("feedback_type", type)
                bundle.putString("feedback_description", description)
                appEventsLogger.logEvent("Feedback Click Event", bundle)
                presenter.sendFeedback(type, description)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        forceGc()
        login_banner.pauseScroll()
    }

    override fun showFeedbackResult(feedbackResponse: FeedbackResponse) {
        // Only a code of exactly 200 counts as success; any other code, or null, shows the failure
        // message and leaves the form filled for another try.
        val code = feedbackResponse!!.response.code
        if (code != null && code == 200) {
            // The dialog is skipped while the activity is finishing, so no window is shown for a
            // closing screen.
            if (!isFinishing) {
                DialogHelper.showMessage(this, "Thank you very much for your feedback")
            }
            edt_feedback_type.setText("")
            edt_suggestion.setText("")
        } else {
            if (!isFinishing) {
                DialogHelper.showMessage(this, "Something Wrong")
            }
        }

    }

    override fun showFeedbackError(error: String) {

    }
}

// Names this screen calls, served by the members that carry them.
private val FeedbackActivity.DialogHelper get() = callbacks
/**
 * Forwards the context and message unchanged to showMessageDialog on the AppDialogs receiver, so
 * the result handler can call it as DialogHelper.showMessage.
 */
private fun AppDialogs.showMessage(context: Context, message: String) = showMessageDialog(context, message)
