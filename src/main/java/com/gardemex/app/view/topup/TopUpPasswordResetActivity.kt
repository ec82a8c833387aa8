/*
 * Runs a phone-number SMS confirmation screen and returns the entered confirmation code to its
 * caller. Setup loads country codes from a bundled JSON asset and wires click, key and text
 * listeners onto the phone field and six one-character code fields. Presenter callbacks drive the
 * flow: onRefresh swaps the phone card for the SMS card and starts a resend countdown, showMessage
 * reports errors, and showProfile finishes with the code. The countdown runs on a Timer thread but
 * posts every view change to the UI thread, and onDestroy cancels it.
 */
package com.gardemex.app.view.topup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CountryCodeAdapter
import com.gardemex.app.base.BaseActivity
import app.topup.ui.ActivityKeyboardWatcher
import app.topup.ui.CountryCodeClickListener
import app.topup.ui.FifthCodeWatcher
import app.topup.ui.FourthCodeWatcher
import app.topup.ui.KeyboardVisibilityListener
import app.topup.ui.SecondCodeWatcher
import app.topup.ui.SixthCodeWatcher
import app.topup.ui.ThirdCodeWatcher
import app.callback.auth.AuthCallback
import app.callback.auth.ProfileCallback
import app.referral2.PhoneLoginPresenter
import com.gardemex.app.R
import com.gardemex.app.model.CountryCodes
import com.gardemex.app.model.Response.ProfileResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_top_up_password_reset.*
import unnamed.TopUpPasswordResetClickListener
import unnamed.TopUpPasswordResetKeyListener
import app.util.Translator
import java.util.Timer
import java.util.TimerTask

class TopUpPasswordResetActivity : BaseActivity(), ProfileCallback {
    var phoneNo: String = ""
    lateinit var countryCodeDialogBuilder: MaterialDialog.Builder
    lateinit var countryCodeDialog: MaterialDialog
    /**
     * Created on first access, with this activity passed as the callback that receives results.
     */
    val topUpPasswordResetPresenter: AuthCallback by lazy { PhoneLoginPresenter(application, this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_up_password_reset)
        // The stored number pre-fills the phone field and is later formatted into the SMS
        // confirmation message.
        phoneNo = this.userSession.getString("phone_num")

        if (Translator.isUnicode()) {
            tvSendPhoneNoMessage.typeface = unicodeTypeface
            tvSmsConfirmationMessage.typeface = unicodeTypeface
            btnSendSmsAgain.typeface = unicodeTypeface
            btnConfirmCode.typeface = unicodeTypeface
            btnSendPhoneNo.typeface = unicodeTypeface
            tvSendSmsAgain.typeface = unicodeTypeface
        }

        // A read failure is printed and leaves json null.
        val json = try {
            assets.open("countrycodes.json").bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        // Moshi needs the parameterized List<CountryCodes> type because a plain List class loses
        // the element type at runtime.
        val type = Types.newParameterizedType(List::class.java, CountryCodes::class.java)
        val adapter: JsonAdapter<List<CountryCodes>> = moshi.adapter(type)

        val countryCodeDatList = adapter.fromJson(json!!)

        etPhoneNo.setText(phoneNo)
        etPhoneNo.requestFocus()

        // A global layout listener fires on every layout pass of the root layout, so keyboard
        // visibility is re-checked on each resize.
        flTopUpPasswordReset.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(this))

        tvCountryCode.setOnClickListener(
            CountryCodeClickListener(this, countryCodeDatList))

        btnSendSmsAgain.setOnClickListener(TopUpPasswordResetClickListener(2, this))
        // Key listeners go on the sixth to second fields with indexes 0 to 4, so the index counts
        // down as the field position goes up.
        etSixthCode.setOnKeyListener(TopUpPasswordResetKeyListener(0, this))
        etFifthCode.setOnKeyListener(TopUpPasswordResetKeyListener(1, this))
        etFourthCode.setOnKeyListener(TopUpPasswordResetKeyListener(2, this))
        etThirdCode.setOnKeyListener(TopUpPasswordResetKeyListener(3, this))
        etSecondCode.setOnKeyListener(TopUpPasswordResetKeyListener(4, this))
        // Each field's watcher is named after the field that follows it, and the sixth field's
        // watcher is named after the activity keyboard.
        etFirstCode.addTextChangedListener(SecondCodeWatcher(this))
        etSecondCode.addTextChangedListener(ThirdCodeWatcher(this))
        etThirdCode.addTextChangedListener(FourthCodeWatcher(this))
        etFourthCode.addTextChangedListener(FifthCodeWatcher(this))
        etFifthCode.addTextChangedListener(SixthCodeWatcher(this))
        etSixthCode.addTextChangedListener(ActivityKeyboardWatcher(this))
        btnSendPhoneNo.setOnClickListener(TopUpPasswordResetClickListener(0, this))
        btnConfirmCode.setOnClickListener(TopUpPasswordResetClickListener(1, this))
    }

    // The confirm button is enabled only when every code field holds one digit.
    fun checkCodesAreFull() {
        btnConfirmCode.isEnabled = etFirstCode.text.length == 1
                && etSecondCode.text.length == 1
                && etThirdCode.text.length == 1
                && etFourthCode.text.length == 1
                && etFifthCode.text.length == 1
                && etSixthCode.text.length == 1
        // Text stays black in both states; only the background changes, yellow drawable when
        // enabled and the grey_200 colour when disabled.
        if (btnConfirmCode.isEnabled) {
            btnConfirmCode.setTextColor(Color.parseColor("#000000"))
            btnConfirmCode.setBackgroundResource(R.drawable.button_yellow)
        } else {
            btnConfirmCode.setTextColor(Color.parseColor("#000000"))
            btnConfirmCode.setBackgroundResource(R.color.grey_200)
        }
    }

    fun hideSoftKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the root layout's window token, so the keyboard is hidden whichever field holds
        // focus.
        inputMethodManager.hideSoftInputFromWindow(flTopUpPasswordReset!!.windowToken, 0)
    }

    /**
     * countryCodeDialogBuilder and countryCodeDialog are lateinit and get values only here, so
     * reading either before the first call throws UninitializedPropertyAccessException.
     */
    fun showCountryCodes(context: Context, list: List<CountryCodes>) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_country_code, null)
        val rvCountryCode = view.findViewById<RecyclerView>(R.id.rvCountryCode)
        rvCountryCode.layoutManager = LinearLayoutManager(applicationContext)
        val countryCodeAdapter = CountryCodeAdapter(this)
        rvCountryCode.adapter = countryCodeAdapter
        // Clearing first means a repeat call replaces the adapter's list instead of appending a
        // second copy.
        countryCodeAdapter.countryCodes.clear()
        countryCodeAdapter.countryCodes.addAll(list)
        countryCodeAdapter.notifyDataSetChanged()

        val builder = MaterialDialog.Builder(context)
        builder.customView(view, false)
        builder.contentColorRes(R.color.black)
        builder.positiveColorRes(R.color.colorAccent)
        builder.onPositive(MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
        // The builder is kept in a field so that the typeface can be applied to it and the built
        // dialog kept for later dismissal.
        countryCodeDialogBuilder = builder
        if (Translator.isUnicode()) {
            val typeFace = unicodeTypeface
            val normalFace = unicodeTypeface
            countryCodeDialogBuilder.typeface(typeFace, normalFace)
        }
        countryCodeDialog = countryCodeDialogBuilder.build()
        countryCodeDialog.show()
    }

    /**
     * Any message containing "network" becomes the translated no-internet text; every other
     * message is shown as given.
     */
    override fun showMessage(message: String) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (message.contains("network")) {
            // A dialog shown on a finishing activity has no valid window, so the dialog is skipped
            // in that case.
            if (!this.isFinishing) {
                callbacks.showMessageDialog(this, getString(R.string.lbl_no_internet))
            }
        } else {
            if (!this.isFinishing) {
                callbacks.showMessageDialog(this, message)
            }
        }
    }

    fun setPresenter(presenter: AuthCallback?) {
        TODO("not implemented")
    }

    /**
     * Starts a countdown from 60 that ticks every second after a one-second delay, then shows the
     * SMS confirmation card for the stored number.
     */
    override fun onRefresh() {
        val secondsCountDown = Ref.IntRef()
        secondsCountDown.element = 60
        val timer = Timer()
        // Stored so that the countdown can cancel it at zero and onDestroy can cancel it on exit.
        this.timer = timer
        timer.scheduleAtFixedRate(CountdownTask(this, secondsCountDown), 1_000L, 1_000L)

        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        cvPhoneNo.visibility = View.GONE
        cvSmsConfirmation.visibility = View.VISIBLE
        tvSmsConfirmationMessage.text = Translator.translate(
            String.format(getString(R.string.sms_confirmation_message), phoneNo)
        )
    }

    /**
     * Only the confirmation code goes back to the caller, under the "confirmCode" extra with
     * RESULT_OK; the profile argument is not read.
     */
    override fun showProfile(profile: ProfileResponse, confirmCode: String) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        val intent = Intent()
        intent.putExtra("confirmCode", confirmCode)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Back asks for confirmation first; the activity only leaves when the positive button runs the
     * superclass back handling.
     */
    override fun onBackPressed() {
        val builder = MaterialDialog.Builder(this)
        val translator = Translator
        builder.title(translator.translate(getString(R.string.lbl_noti)))
        builder.content(translator.translate(getString(R.string.lbl_leave_password_reset)))
        builder.positiveText(translator.translate(getString(R.string.leave_register_confirm_message)))
        builder.negativeText(translator.translate(getString(R.string.leave_register_cancel_message)))
        builder.contentColorRes(R.color.black)
        builder.onPositive(object : MaterialDialog.SingleButtonCallback {
            override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                appEventsLogger.logEvent(
                    "Password Reset Cancel Click Event",
                    Bundle().apply {
                        putString("app_version", "7.2.8")
                        putString("rgo_user_id", userSession.getString("user"))
                    }
                )
                dialog.dismiss()
                // The qualified super is needed because this runs inside an anonymous callback
                // object, where plain super would refer to that object.
                super@TopUpPasswordResetActivity.onBackPressed()
            }
        })
        builder.onNegative(DismissListener)
        if (translator.isUnicode()) {
            val typeFace = unicodeTypeface
            val normalFace = unicodeTypeface
            builder.typeface(typeFace, normalFace)
        }
        val dialog = builder.build()
        dialog.show()
    }

    /**
     * Runs on the Timer's background thread; remaining is the shared counter, read and changed
     * only in the UI-thread updater.
     */
    class CountdownTask(private val activity: TopUpPasswordResetActivity, val remaining: Ref.IntRef) :
        TimerTask() {
        override fun run() {
            // Views may only be touched on the main thread, so each tick is posted there.
            activity.runOnUiThread(CountdownUpdater(this))
        }


        /**
         * Each run shows the current count and then decrements it. Starting at 60, the tick one
         * second in shows 60 and the tick at 61 seconds sees 0, so it cancels the timer, swaps in
         * the resend text and enables the resend button.
         */
        class CountdownUpdater(private val task: CountdownTask): Runnable {
            override fun run() {
                with(task.activity) {
                    tvSendSmsAgain.text =
                        Translator.translate(
                            String.format(getString(R.string.resend_message), task.remaining.element)
                        )
                    if (task.remaining.element == 0) {
                        task.activity.timer!!.cancel()
                        tvSendSmsAgain.text =
                            Translator.translate(
                                task.activity.getString(R.string.get_resend_code_message)
                            )
                        btnSendSmsAgain.isEnabled = true
                        btnSendSmsAgain.setBackgroundResource(R.drawable.button_yellow)
                        btnSendSmsAgain.setTextColor(
                            ContextCompat.getColor(task.activity.applicationContext, R.color.black)
                        )
                    }
                    // Runs after the zero check, so the count ends at -1 once the timer is
                    // cancelled.
                    task.remaining.element--
                }
            }
        }
    }

    /**
     * Stateless, so a single object serves as the negative-button handler for every dialog.
     */
    object DismissListener: MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }
    }

    override fun onDestroy() {
        // Stops the Timer thread from posting updates to views of a destroyed activity; null when
        // onRefresh never ran.
        timer?.cancel()
        super.onDestroy()
    }

    var timer: Timer? = null
    var resendPending: Boolean = false
}
