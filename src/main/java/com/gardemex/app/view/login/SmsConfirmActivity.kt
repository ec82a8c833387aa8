/*
 * Drives a two-step login: a phone-number card, then a card with six one-character SMS code boxes.
 * The activity also serves as the LoginView, so the results of those steps come back through its
 * show… methods. onCreate reads the country codes from a bundled JSON asset, loads the background
 * image with Fresco and attaches the listeners to the boxes and buttons. showLoginForm switches to
 * the code card and starts a one-second timer that counts down to the resend option. On success,
 * the profile is saved into userSession, user properties are reported to AppEventsLogger, and the
 * response is returned to the caller. onDestroy cancels the timer, because its ticks keep posting
 * work to this activity.
 */
package com.gardemex.app.view.login

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.appevents.AppEventsLogger
import com.gardemex.app.model.CountryCodes
import com.gardemex.app.model.Response.LoginResponse
import com.gardemex.app.R
import com.gardemex.app.base.BaseActivity
import app.login.listeners.CountryCodeClickListener
import app.adapter.DismissDialogListener
import app.login.listeners.FirstCodeWatcher
import app.login.listeners.SecondCodeWatcher
import app.login.listeners.ThirdCodeWatcher
import app.login.listeners.FourthCodeWatcher
import app.login.listeners.FifthCodeWatcher
import app.login.listeners.SixthCodeWatcher
import app.login.listeners.GraphUpdateCallback
import app.login.listeners.KeyboardVisibilityListener
import app.adapter.CountryCodeAdapter
import app.login.SmsPresenter
import app.login.LoginPresenter
import app.callback.LoginView
import unnamed.SmsCodeKeyListener
import unnamed.SmsConfirmClickListener
import com.afollestad.materialdialogs.MaterialDialog
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.android.synthetic.main.activity_sms_confirm.*
import java.util.Timer
import kotlin.jvm.internal.Ref
import app.util.Translator
import timber.log.Timber
import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat
import com.squareup.moshi.Types

class SmsConfirmActivity : BaseActivity(), LoginView {
    var isSmsSent: Boolean = false
    /**
     * Empty until onCreate copies the "phoneNo" intent extra into it; it is then put into the
     * confirmation message.
     */
    var phoneNo = ""
    /**
     * Both lateinit fields are assigned only in showCountryCodes, so reading either one before the
     * first call throws UninitializedPropertyAccessException.
     */
    lateinit var countryCodeDialog: MaterialDialog
    lateinit var countryCodeDialogBuilder: MaterialDialog.Builder
    var isKeyboardVisible: Boolean = false
    /**
     * Null until showLoginForm runs; the countdown runnable dereferences it with !!, which holds
     * because that runnable is only scheduled after the assignment.
     */
    var timer: Timer? = null
    /**
     * Built on first access, with the application and this activity as its view.
     */
    val smsConfirmPresenter: SmsPresenter by lazy { SmsPresenter(application, this) }

    // Enables the confirm button only when every code box holds one character.
    fun checkCodesAreFull() {
        // isEnabled is assigned first and then read back, so the styling below always matches the
        // state; for example, five filled boxes and an empty sixth give false and the grey style.
        btnConfirmCode.isEnabled = etFirstCode.text.length == 1 &&
                etSecondCode.text.length == 1 &&
                etThirdCode.text.length == 1 &&
                etFourthCode.text.length == 1 &&
                etFifthCode.text.length == 1 &&
                etSixthCode.text.length == 1
        if (btnConfirmCode.isEnabled) {
            btnConfirmCode.setTextColor(Color.parseColor("#000000"))
            btnConfirmCode.setBackgroundResource(R.drawable.button_check_out)
        } else {
            btnConfirmCode.setTextColor(Color.parseColor("#0f0f0f"))
            btnConfirmCode.setBackgroundResource(R.color.grey_200)
        }
    }

    fun hideSoftKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard using the root layout's window token; flags 0 means no special hide
        // conditions.
        manager.hideSoftInputFromWindow(flSmsConfirm!!.windowToken, 0)
    }

    /**
     * Builds a new dialog on every call and keeps it and its builder in the fields, so each call
     * replaces the previous dialog reference.
     */
    fun showCountryCodes(context: Context, list: List<CountryCodes>) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_country_code, null)
        val rvCountryCode: RecyclerView = view.findViewById(R.id.rvCountryCode)
        rvCountryCode.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val adapter = CountryCodeAdapter(this)
        rvCountryCode.adapter = adapter
        // Clears before adding, so the adapter shows exactly the passed list and never duplicates
        // entries from an earlier fill.
        adapter.countryCodes.clear()
        adapter.countryCodes.addAll(list)
        adapter.notifyDataSetChanged()
        val builder = MaterialDialog.Builder(context)
        // false keeps MaterialDialogs from wrapping the list in its own scroll view, leaving
        // scrolling to the RecyclerView.
        builder.customView(view, false)
        builder.contentColorRes(R.color.black)
        builder.positiveColorRes(R.color.colorAccent)
        builder.onPositive(DismissClickListener)
        countryCodeDialogBuilder = builder
        if (Translator.isUnicode()) {
            // The same typeface fills both the medium and the regular slot, so title and content
            // match.
            countryCodeDialogBuilder.typeface(unicodeTypeface, unicodeTypeface)
        }
        countryCodeDialog = countryCodeDialogBuilder.build()
        countryCodeDialog.show()
    }

    /**
     * The presenter passed here is ignored; this screen uses smsConfirmPresenter.
     */
    override fun setPresenter(presenter: LoginPresenter) {
    }

    override fun showLoginForm() {
        // Held in an IntRef so that the task and every runnable it posts read and change one
        // shared count.
        val count = Ref.IntRef()
        count.element = 60
        timer = Timer()
        // The first tick comes after one second and the rest follow every second; from 60, the
        // resend button turns on after about 61 seconds.
        timer!!.scheduleAtFixedRate(ResendTimerTask(
            this,
            count
        ), 1000, 1000)
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // Moves from the phone-number step to the code step.
        cvPhoneNo.visibility = View.GONE
        cvSmsConfirmation.visibility = View.VISIBLE
        tvSmsConfirmationMessage.text = Translator.translate(String.format(
            getString(R.string.sms_confirmation_message),
            phoneNo
        ))
    }

    override fun showLoginSuccess(response: LoginResponse) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // The !! on response, data, profile and the required fields means a 200 reply without any
        // of them throws a NullPointerException before the remaining prefs are written.
        if (response.response!!.code == 200) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            val profile = response.data!!.profile

            userSession.putBooleanPref(
                "has_password",
                profile!!.hasPassword!!
            )
            userSession
                .putStringPref(
                    "user",
                    profile.id.toString()
                )
            userSession
                .putStringPref(
                    "email",
                    profile.email!!
                )
            userSession
                .putStringPref(
                    "api_token",
                    response.data!!.accessToken!!
                )
            userSession
                .putStringPref(
                    "phone_num",
                    profile.phoneNumber!!
                )
            userSession
                .putStringPref(
                    "referral_code",
                    profile.referralCode!!
                )
            // The optional fields are written only when non-empty, so an empty value leaves any
            // earlier stored value in place.
            if (!profile.username.isNullOrEmpty()) {
                userSession
                    .putStringPref(
                        "username",
                        profile.username
                    )
            }
            if (!profile.userTypeColor.isNullOrEmpty()) {
                userSession
                    .putStringPref(
                        "user_type_color",
                        profile.userTypeColor
                    )
            }
            if (!profile.userType.isNullOrEmpty()) {
                userSession.putStringPref(
                    "user_type",
                    profile.userType
                )
            } else {
                // A missing user type is stored as "1", which the analytics mapping below reports
                // as "Customer".
                userSession.putStringPref("user_type", "1")
            }
            if (!profile.userTypeName.isNullOrEmpty()) {
                userSession.putStringPref(
                    "user_type_name",
                    profile.userTypeName
                )
            }
            // Resets the cart count to zero for the account that just logged in.
            userSession.putIntPref("cartCount", 0)
            // Analytics errors are caught and only logged, so a failure here never stops the login
            // from finishing.
            try {
                AppEventsLogger
                    .setUserID(
                        userSession
                            .getStringOrEmpty("user")
                    )
                val params = Bundle()
                params
                    .putString(
                        "\$language",
                        userSession
                            .getStringPrefWithDefault(
                                "language",
                                "mm"
                            )
                    )
                params
                    .putString(
                        "phone_no",
                        userSession
                            .getStringOrEmpty("phone_num")
                    )
                params
                    .putString(
                        "email",
                        userSession
                            .getStringOrEmpty("email")
                    )
                params
                    .putString(
                        "user_name",
                        userSession
                            .getStringOrEmpty("username")
                    )
                // Only "1", "2" and "3" map to a $user_type label; any other stored value leaves
                // the property unset.
                when (userSession
                    .getStringOrEmpty("user_type")) {
                    "1" -> params
                        .putString(
                            "\$user_type",
                            "Customer"
                        )
                    "2" -> params.putString(
                        "\$user_type",
                        "Agent"
                    )
                    "3" -> params.putString(
                        "\$user_type",
                        "Agent Sale"
                    )
                }
                AppEventsLogger
                    .updateUserProperties(
                        params,
                        GraphUpdateCallback
                    )
            } catch (e: Exception) {
                Timber.tag("GraphUpdated :: ").d("Error")
            }

            // The caller receives RESULT_OK and the full response under "loginResponse".
            setResult(RESULT_OK, Intent().putExtra("loginResponse", response))
            finish()
        } else if (response.response!!.code == 400) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
            AlertDialog.Builder(this)
                .setMessage(Translator.translate(response.response!!.message!!))
                .setPositiveButton("OK", DismissDialogListener)
                .create()
                .let {
                    // Showing a dialog while the activity is finishing would fail with a
                    // window-token error, so it is skipped then.
                    if (!isFinishing) {
                        it.show()
                    }
                }
        } else {
            // Any other code closes the screen without setResult, so the caller gets the default
            // RESULT_CANCELED.
            finish()
        }
    }

    override fun showSmsSendError(
        errorMessage: String,
        errorType: Int
    ) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // Chooses the text by order: errorType 500 always gets the server-error string, then an
        // empty message gets the no-internet string, and otherwise the message is shown as given;
        // for example ("", 404) gives no-internet.
        val message = if (errorType == 500) {
            getString(R.string.lbl_server_error)
        } else {
            if (errorMessage.isEmpty()) {
                getString(R.string.lbl_no_internet)
            } else {
                errorMessage
            }
        }
        if (!isFinishing) {
            callbacks.showMessageDialog(this, message)
        }
    }

    override fun showLoginError(errorMessage: String) {
        // Turns the confirm button back on so the user can resend the code after a failure.
        btnConfirmCode.isEnabled = true
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        // The checks are case-sensitive substring matches, and "network" is tested first, so
        // "server network error" shows the no-internet text.
        val message = when {
            errorMessage.contains("network") -> getString(R.string.lbl_no_internet)
            errorMessage.contains("server") -> getString(R.string.lbl_server_error)
            else -> errorMessage
        }
        if (!isFinishing) {
            callbacks.showMessageDialog(this, message)
        }
    }

    override fun onBackPressed() {
        // Back asks for confirmation rather than leaving straight away; the screen closes only
        // through the positive button.
        val builder = MaterialDialog.Builder(this)
        builder.title(Translator.translate(getString(R.string.lbl_noti)))
        builder.content(
            Translator.translate(getString(R.string.leave_register_message))
        )
        builder.positiveText(Translator.translate(getString(R.string.leave_register_confirm_message)))
        builder.negativeText(Translator.translate(getString(R.string.leave_register_cancel_message)))
        builder.contentColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.black
            )
        )
        // Logs the cancel event before leaving, so the event records the stored user id, or an
        // empty string if none is saved.
        builder.onPositive { dialog, _ ->
            val params = Bundle()
            params.putString("app_version", "7.2.8")
            params.putString(
                "rgo_user_id",
                userSession
                    .getStringOrEmpty("user")
            )
            appEventsLogger
                .logEvent(
                    "Cancel Registration Click Event",
                    params
                )
            dialog.dismiss()
            // Inside the lambda, super refers to the activity's own parent, so this runs the
            // normal back behaviour that closes the screen.
            super.onBackPressed()
        }
        // Negative only closes the dialog and keeps the user on this screen.
        builder.onNegative(DismissClickListener)
        if (Translator.isUnicode()) {
            builder.typeface(unicodeTypeface, unicodeTypeface)
        }
        builder.build().show()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any of the synthetic view properties below are read.
        setContentView(R.layout.activity_sms_confirm)
        val registerParams = Bundle()
        registerParams.putString("app_version", "7.2.8")
        registerParams.putString(
            "rgo_user_id",
            userSession
                .getStringOrEmpty("user")
        )
        // Logs the screen opening together with the stored user id, which is empty when no user is
        // saved yet.
        appEventsLogger
            .logEvent("Sms Confirm Activity", registerParams)
        if (Translator.isUnicode()) {
            tvSendPhoneNoMessage.typeface = unicodeTypeface
            tvSmsConfirmationMessage.typeface = unicodeTypeface
            btnSendSmsAgain.typeface = unicodeTypeface
            btnConfirmCode.typeface = unicodeTypeface
            btnSendPhoneNo.typeface = unicodeTypeface
            tvSendSmsAgain.typeface = unicodeTypeface
        }
        var jsonString: String? = null
        try {
            // The asset is read fully into a string; use closes the reader even if reading throws.
            val reader =
                assets.open("countrycodes.json").bufferedReader()
            jsonString = reader.use {
                it.readText()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val moshiBuilder = Moshi.Builder()
        // KotlinJsonAdapterFactory lets Moshi map JSON onto Kotlin classes by reflection,
        // including their constructor defaults.
        moshiBuilder.add(KotlinJsonAdapterFactory())
        val moshi = moshiBuilder.build()
        // A parameterized List<CountryCodes> type is needed because a plain class token cannot
        // carry the element type.
        val type = Types.newParameterizedType(
                List::class.java,
                CountryCodes::class.java
            )
        val adapter = moshi.adapter<List<CountryCodes>>(type)
        val list = adapter.fromJson(jsonString!!)
        // Falls back to an empty string when the caller passes no "phoneNo" extra.
        phoneNo = intent.getStringExtra("phoneNo") ?: ""
        etPhoneNo.setText(phoneNo)
        etPhoneNo.requestFocus()

        val imageRequest = ImageRequestBuilder
            .newBuilderWithSource(
                Uri.Builder()
                    .scheme("res")
                    .path(
                        R.drawable.splashbackground
                            .toString()
                    )
                    .build()
            )
            .setLowestPermittedRequestLevel(
                if (ImagePipelineFactory
                        .getInstance()
                        .mainFileCache
                        .hasKey(
                            DefaultCacheKeyFactory
                                .getInstance()
                                .getEncodedCacheKey(
                                    ImageRequest
                                        .fromUri(
                                            Uri.Builder()
                                                .scheme("res")
                                                .path(
                                                    R.drawable.splashbackground
                                                        .toString()
                                                )
                                                .build()
                                        )!!,
                                    this
                                )
                        )
                ) ImageRequest.RequestLevel.DISK_CACHE
                else ImageRequest.RequestLevel.FULL_FETCH
            )
            .disableMemoryCache()
            .build()
        // Passing the old controller lets Fresco reuse it; the cast is needed because
        // setOldController returns the general builder type, which has no setImageRequest.
        sdvSmsConfirm.controller =
            (Fresco
                .newDraweeControllerBuilder()
                .setOldController(sdvSmsConfirm.controller) as
                    PipelineDraweeControllerBuilder)
                .setImageRequest(imageRequest)
                .build()
        // Watches layout changes on the root view to track the keyboard.
        flSmsConfirm.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardVisibilityListener(this)
        )
        // The list parsed above goes to the country-code listener.
        tvCountryCode.setOnClickListener(
            CountryCodeClickListener(
                this,
                list
            )
        )
        btnSendSmsAgain.setOnClickListener(
            SmsConfirmClickListener(2, this)
        )
        // Key listeners are attached to the sixth through second boxes with indices 0 to 4; the
        // first box gets none.
        etSixthCode.setOnKeyListener(SmsCodeKeyListener(0, this))
        etFifthCode.setOnKeyListener(SmsCodeKeyListener(1, this))
        etFourthCode.setOnKeyListener(SmsCodeKeyListener(2, this))
        etThirdCode.setOnKeyListener(SmsCodeKeyListener(3, this))
        etSecondCode.setOnKeyListener(SmsCodeKeyListener(4, this))
        // Each of the six boxes gets its own text watcher.
        etFirstCode.addTextChangedListener(
            FirstCodeWatcher(
                this
            )
        )
        etSecondCode.addTextChangedListener(
            SecondCodeWatcher(this)
        )
        etThirdCode.addTextChangedListener(ThirdCodeWatcher(this))
        etFourthCode.addTextChangedListener(
            FourthCodeWatcher(this)
        )
        etFifthCode.addTextChangedListener(FifthCodeWatcher(this))
        etSixthCode.addTextChangedListener(SixthCodeWatcher(this))
        // The same listener class serves three buttons, told apart by the first argument: 2 for
        // resend, 0 for send phone number and 1 for confirm.
        btnSendPhoneNo.setOnClickListener(
            SmsConfirmClickListener(0, this)
        )
        btnConfirmCode.setOnClickListener(
            SmsConfirmClickListener(1, this)
        )
    }

    override fun onDestroy() {
        // Stops the countdown so no further ticks post UI updates to a destroyed activity; the
        // safe call covers the case where showLoginForm never ran.
        timer?.cancel()
        try {
            // Failures while clearing the image caches are ignored, so cleanup cannot stop the
            // activity from closing.
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (e: Exception) {
            // This is here to make sure the app won't crash while closing the activity.
        }
        System.gc()
        // The parent's onDestroy runs last, after this activity's own cleanup.
        super.onDestroy()
    }
}
