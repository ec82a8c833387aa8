package com.gardemex.app.view.luckydraw

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.gardemex.app.R
import com.gardemex.app.model.luckydraw.AllLuckyDrawAllHistoryModel
import com.gardemex.app.model.luckydraw.AllLuckyDrawHistoryModel
import com.gardemex.app.model.luckydraw.AllPrizeModel
import com.gardemex.app.model.luckydraw.AllWheelDataModel
import com.gardemex.app.model.luckydraw.PrizeModel
import com.gardemex.app.model.luckydraw.PrizeModel as WheelDataModel

import d.a.a.b.luckydraw.LuckyDrawWheelAdapter
import com.gardemex.app.base.BaseActivity
import app.luckydraw.wheel.LuckyWheelClickListener
import app.callback.luckydraw.LuckyDrawCallback
import app.callback.luckydraw.WheelCallback
import app.ui.dialog.ActionListener
import app.ui.dialog.AgreeCheckChangeListener
import app.ui.dialog.CheckedAgreeClickListener
import app.ui.dialog.ClickAndDismissListener
import app.ui.dialog.DismissListener
import app.cache.luckydraw.LuckyDrawPresenter as LuckyWheelPresenter
import com.afollestad.materialdialogs.MaterialDialog as PromptDialog
import unnamed.SmsConfirmDialogListener

import github.hellocsl.cursorwheel.CursorWheelLayout

import kotlinx.android.synthetic.main.activity_lucky_wheel.*
import app.util.Translator

class LuckyWheelActivity : BaseActivity(), WheelCallback {

    lateinit var rotateAnimation: Animation
    lateinit var cursorWheel: CursorWheelLayout
    lateinit var lottieMonkey: LottieAnimationView
    private lateinit var wheelDataAdapter: LuckyDrawWheelAdapter
    lateinit var prizeData: PrizeModel
    // Created on first use, after onCreate has set up the activity.
    val luckyWheelPresenter: LuckyDrawCallback by lazy { LuckyWheelPresenter(application, this) }
    private val wheelData = mutableListOf<WheelDataModel>()
    var luckyDrawId = "5d888fcc2823e31238003147"
    var defaultPrize = "0"
    var prizeIndex = ""
    var errorMessage = ""
    private var isSpinning = false
    var spinning: Boolean
        get() = isSpinning
        set(value) { isSpinning = value }
    var tncAccepted = false
    private var tncContent = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_lucky_wheel)

        // The launching intent must carry luckyDrawId; the !! throws if it doesn't, so the default
        // above never survives onCreate.
        luckyDrawId = intent.getStringExtra("luckyDrawId")!!

        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")

        bundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))

        appEventsLogger.logEvent("Lucky Wheel Activity", bundle)

        if (Translator.isUnicode()) {
            btnSpinWheel.typeface = unicodeTypeface
            tvViewLuckyDrawRecord.typeface = unicodeTypeface
            tvViewAllLuckyDrawRecord.typeface = unicodeTypeface
        }

        // Lets the window draw outside the normal screen bounds, e.g. under the status bar.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate)

        btnSpinWheel.setOnClickListener(LuckyWheelClickListener(this))

        ibBackButton.setOnClickListener { onBackPressed() }

        cvViewLuckyDrawRecord.setOnClickListener { luckyWheelPresenter.onGetHistory(luckyDrawId) }

        cvViewAllLuckyDrawRecord.setOnClickListener { luckyWheelPresenter.onGetAllHistory("") }

        // The background bypasses the memory cache. The old controller is passed in so Fresco can
        // reuse it.
        sdvLuckyWheelBackground.controller = Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.luckywheellayout2).setProgressiveRenderingEnabled(true).disableMemoryCache().build()).setOldController(sdvLuckyWheelBackground.controller).setTapToRetryEnabled(true).build()

        YoYo.with(Techniques.Bounce).duration(1200).repeat(500).playOn(findViewById(R.id.btnSpinWheel))

    }

    override fun onResume() {
        super.onResume()

        // The wheel is fetched only while no slots are loaded, so coming back to this screen after
        // showWheel has filled the list doesn't reload it.
        if (wheelData.isEmpty()) {
            luckyWheelPresenter.onLose(luckyDrawId)
        }

    }

    override fun showWheel(model: AllWheelDataModel) {

        pbLuckyWheel.visibility = View.GONE

        // The TnC dialog appears only when the first TnC entry has a non-empty description.
        if (!model.wheelData!!.wheelTNCData.isNullOrEmpty()) {
            if (!model.wheelData.wheelTNCData!![0].description.isNullOrEmpty()) {
                tncContent = model.wheelData.wheelTNCData[0].description!!
                showTncDialog()
            }
        }

        if (!model.wheelData.wheelDataList.isNullOrEmpty()) {

            // Only the "wheel" type enables spinning. Any other type leaves the button alone and
            // asks the user to update. This reads entry 0 of wheelTNCData, like the TnC check
            // above.
            if (!model.wheelData.wheelTNCData.isNullOrEmpty() && model.wheelData.wheelTNCData!![0].type == "wheel") {

                btnSpinWheel.isEnabled = true

                // Pad the wheel with default "Thank You" slots
                if (model.wheelData.wheelDataList.size == 6 || model.wheelData.wheelDataList.size == 10) {

                    model.wheelData.wheelDataList.add(3, WheelDataModel("0", "Thank You", "default", model.wheelData.wheelTNCData[0].prizeDefaultImageUrl, model.wheelData.wheelTNCData[0].prizeDefaultImageUrl))

                }

                // This runs after the insert at 3, so that slot shifts to index 4. Six server
                // slots become 8, with "Thank You" at 0 and 4. Ten become 12. Any other size gets
                // only this one slot, so 7 becomes 8.
                model.wheelData.wheelDataList.add(0, WheelDataModel("0", "Thank You", "default", model.wheelData.wheelTNCData[0].prizeDefaultImageUrl, model.wheelData.wheelTNCData[0].prizeDefaultImageUrl))

                // The adapter is built on this same list, so it is cleared and refilled in place;
                // reloading replaces the slots instead of appending to them.
                wheelData.clear()

                wheelData.addAll(model.wheelData.wheelDataList)

                // Inflated with no parent, so the root's layout params are not applied before
                // addView.
                val wheelLayout = LayoutInflater.from(this).inflate(R.layout.layout_wheel, null)

                cursorWheel = wheelLayout.findViewById(R.id.testCircleWheel)

                lottieMonkey = wheelLayout.findViewById(R.id.lottieMonkey)

                wheelDataAdapter = LuckyDrawWheelAdapter(this, wheelData)

                cursorWheel.adapter = wheelDataAdapter

                // Dragging is disabled; the wheel moves only through setSelection in showPrize.
                cursorWheel.isEnabled = false

                llWheel.addView(wheelLayout)

                ivSpinPointer.visibility = View.VISIBLE

                tvSpinTitle.visibility = View.VISIBLE

                btnSpinWheel.visibility = View.VISIBLE

                llLuckyDrawResult.visibility = View.VISIBLE

            } else {

                if (!isFinishing) {
                    callbacks.showInfoDialog(this, getString(R.string.update_to_join_new_lucky_draw))
                }

            }

        }

    }

    override fun showPrize(model: AllPrizeModel?) {

        if (model == null) {

            // With no model, prizeIndex is reset to empty.
            prizeIndex = ""

        } else {

            if (model.response!!.code != 400) {

                // Position of the won prize on the wheel, or the wheel size if it isn't there
                var prizeIdValue = 0

                // Finds the won prize's slot by id. It stops at the first match, so with 8 slots
                // and a match at index 3 the result is 3. With no match the count runs to
                // wheelData.size, which is one past the last slot.
                for (i in 0 until wheelData.size) {

                    if (model.prizeData!![0].id!! == wheelData[i].id!!) {
                        break
                    }

                    prizeIdValue++

                }

                prizeData = model.prizeData!![0]

                prizeIndex = prizeIdValue.toString()

                // The second argument animates the wheel to the slot rather than jumping there.
                cursorWheel.setSelection(prizeIdValue, true)

            } else {

                errorMessage = model.response.message!!

                // A 400 response points the wheel at index 0, which is always the "Thank You" slot
                // inserted in showWheel.
                prizeIndex = "0"

            }

        }

        // The answer has come: the spin ends (one not yet begun after one turn), and its onAnimationEnd shows the result.
        rotateAnimation.repeatCount = 0
        if (rotateAnimation.hasStarted()) rotateAnimation.cancel()

    }

    override fun showAllHistory(model: AllLuckyDrawAllHistoryModel) {

        if (!isFinishing) {
            callbacks.showLuckyDrawHistoryDialog(this, null, model.allLuckyDrawAllHistoryList!!)
        }

    }

    override fun showHistory(model: AllLuckyDrawHistoryModel) {

        if (!isFinishing) {
            callbacks.showLuckyDrawHistoryDialog(this, model.luckyDrawHistoryList!!, null)
        }

    }

    override fun onError(message: String) {

        if (pbLuckyWheel.visibility == View.VISIBLE) {
            pbLuckyWheel.visibility = View.GONE
        }

        // Errors are told apart by substring, so any message containing "network" shows the
        // no-internet text instead of itself.
        if (message.contains("network")) {

            if (!isFinishing) {
                callbacks.showInfoDialog(this, getString(R.string.lbl_no_internet))
            }

        } else {

            if (message.contains("403 Forbidden")) {

                if (!isFinishing) {

                    // An empty api_token means the user never registered, so they get a register
                    // prompt; otherwise the 403 is treated as an expired session.
                    if (userSession.getStringOrEmpty("api_token").isEmpty()) {

                        val closeActivity = { finish() }

                        val unicodeTypeface = Typeface.createFromAsset(assets, "fonts/padauk_regular.ttf")

                        val alertTitle = Translator.translate(resources.getString(R.string.lbl_not_registered_en))
                        val alertSubmit = Translator.translate(resources.getString(R.string.lbl_register_button_en))
                        val alertCancel = Translator.translate(resources.getString(R.string.lbl_register_cancel_en))

                        val materialDialog = PromptDialog.Builder(this)
                                .title(alertTitle)
                                .positiveText(alertSubmit)
                                .negativeText(alertCancel)
                                .dimAmount(0.7f)
                                .titleColorRes(R.color.black)
                                .positiveColorRes(R.color.colorAccent)
                                .negativeColorRes(R.color.black)
                                .onPositive(SmsConfirmDialogListener(0, this))
                                .onNegative(SmsConfirmDialogListener(1, closeActivity))
                                .apply {

                                    if (Translator.isUnicode()) {
                                        typeface(unicodeTypeface, unicodeTypeface)
                                    }

                                }
                                .build()

                        materialDialog.show()

                    } else {

                        callbacks.showSessionTimeoutDialog(this)

                    }

                }


            } else {

                if (!isFinishing) {
                    callbacks.showInfoDialog(this, message)
                }
            }

        }

    }

    fun showTncDialog() {

        if (!isFinishing) {

            val setTncAccepted = { tncAccepted = true }

            val setTncDeclined = { tncAccepted = false }

            val unicodeTypeface = Typeface.createFromAsset(assets, "fonts/padauk_regular.ttf")

            // The dialog can't be dismissed by back or outside touch, and buttons don't close it
            // on their own; only the Cancel and Agree listeners below dismiss it.
            val tncDialogBuilder = PromptDialog.Builder(this)
                    .cancelable(false)
                    .autoDismiss(false)
                    .customView(R.layout.dialog_lucky_draw_tnc, true)

            val dialog = tncDialogBuilder.show()

            val tvRulesAndRegulationsTitle = dialog.customView.findViewById<TextView>(R.id.tvRulesAndRegulationsTitle)
            val tvLuckyDrawTnc = dialog.customView.findViewById<TextView>(R.id.tvLuckyDrawTnc) as TextView
            val cbLuckyDrawTncAgree = dialog.customView.findViewById<CheckBox>(R.id.cbLuckyDrawTncAgree)
            val btnLuckyDrawTncCancel = dialog.customView.findViewById<Button>(R.id.btnLuckyDrawTncCancel)
            val btnLuckyDrawTncAgree = dialog.customView.findViewById<Button>(R.id.btnLuckyDrawTncAgree)

            // The two-argument fromHtml exists only from API 24; older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvLuckyDrawTnc.text = Html.fromHtml(Translator.translate(tncContent), Html.FROM_HTML_MODE_COMPACT)
            } else {
                tvLuckyDrawTnc.text = Html.fromHtml(Translator.translate(tncContent))
            }

            cbLuckyDrawTncAgree.text = Translator.translate(getString(R.string.lucky_draw_tnc_warn))

            if (Translator.isUnicode()) {
                tvLuckyDrawTnc.typeface = unicodeTypeface
                cbLuckyDrawTncAgree.typeface = unicodeTypeface
                btnLuckyDrawTncCancel.typeface = unicodeTypeface
                btnLuckyDrawTncAgree.typeface = unicodeTypeface
                tvRulesAndRegulationsTitle.typeface = unicodeTypeface
            }

            btnLuckyDrawTncCancel.setOnClickListener(ClickAndDismissListener(setTncDeclined, dialog))
            btnLuckyDrawTncAgree.setOnClickListener(CheckedAgreeClickListener(cbLuckyDrawTncAgree, setTncAccepted, dialog))
            cbLuckyDrawTncAgree.setOnCheckedChangeListener(AgreeCheckChangeListener(btnLuckyDrawTncAgree))

        }

    }

    override fun onBackPressed() {

        // While the wheel spins, leaving needs confirmation. The positive action calls the base
        // onBackPressed directly, so it doesn't come back through this check.
        if (isSpinning) {

            if (!isFinishing) {

                val unicodeTypeface = Typeface.createFromAsset(assets, "fonts/padauk_regular.ttf")

                val alertTitle = Translator.translate(getString(R.string.leave_wheel_message))

                val alertSubmit = Translator.translate(resources.getString(R.string.exit_ok))
                val alertCancel = Translator.translate(resources.getString(R.string.exit_cancel))

                val materialDialog = PromptDialog.Builder(this)
                        .title(alertTitle)
                        .positiveText(alertSubmit)
                        .negativeText(alertCancel)
                        .titleColorRes(R.color.black)
                        .positiveColorRes(R.color.colorAccent)
                        .negativeColorRes(R.color.black)
                        .onPositive(ActionListener { super.onBackPressed() })
                        .onNegative(DismissListener)
                        .apply {

                            if (Translator.isUnicode()) {
                                typeface(unicodeTypeface, unicodeTypeface)
                            }

                        }
                        .build()

                materialDialog.show()

            }

        } else {

            super.onBackPressed()

        }

    }

    override fun setPresenter(presenter: LuckyDrawCallback) {
        presenter.apply { }
    }

}
