/*
 * Runs a screen for entering a referral code. onCreateView inflates the layout, builds one shared
 * progress dialog, applies translated text and any cached terms text, and, only when a network
 * check passes, makes two presenter calls and wires the next and scanner buttons. The presenter is
 * built lazily with this fragment as its ReferralCallback, and the overrides below take a reply
 * model together with a status code. showTnc can lead to a code submission, showSms opens a
 * six-box SMS code dialog whose confirm button sends the reply's token with the entered code, and
 * showConfirm locks the input on success. pDialog exists only after onCreateView, and the handlers
 * that take a status code dismiss it first.
 */
package app.referral

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.facebook.appevents.AppEventsLogger
import com.gardemex.app.R
import com.gardemex.app.model.Response.ReferralResponse
import com.gardemex.app.model.referral.AllReferralConfirmModel
import com.gardemex.app.model.referral.AllReferralSmsModel
import com.gardemex.app.model.referral.ReferralTNCModel
import com.gardemex.app.view.referral.ScannerActivity
import app.account.ReferralPresenter
import app.callback.profile.ReferralCallback
import app.callback.profile.VerifyCallback
import app.ui.dialog.AppDialogs
import app.ui.dialog.AppPrefs
import app.ui.dialog.NetworkChecker
import app.util.forceGc
import com.afollestad.materialdialogs.MaterialDialog
import app.util.Translator
import unnamed.OtpKeyListener

class ReferralCodeFragment : Fragment(), ReferralCallback {

    /**
     * Holds instructionText while the user has no stored referral code, and switches to
     * instructionCodeText once showReferral finds a code or showConfirm gets a 200 reply.
     */
    private lateinit var lblInstructionCode: TextView
    /**
     * Assigned in onCreateView. It is filled by a scan result in onActivityResult or by
     * showReferral, and its text is what the terms-accept path and the SMS resend send to the
     * presenter.
     */
    lateinit var edtReferralCode: EditText
    private lateinit var scanner: ImageButton
    /**
     * Gets its click listener only when the network check in onCreateView passes. showConfirm sets
     * it enabled again after every reply other than 200.
     */
    lateinit var btnNext: TextView
    private lateinit var tvReferralTermsAndConditions: TextView
    /**
     * The one progress dialog for this screen, built in onCreateView and reused. Each handler
     * checks isShowing before dismissing it, so a reply that arrives while it is hidden changes
     * nothing. Reading it before onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var pDialog: MaterialDialog
    /**
     * showTnc opens the terms dialog only while this is true. This class never assigns it, so it
     * stays false unless other code sets it.
     */
    var isButtonClicked: Boolean = false

    /**
     * Lazy, so requireActivity() runs only on first use, which must come after the fragment is
     * attached. The presenter receives this fragment as its callback.
     */
    val presenter: VerifyCallback
            by lazy {
                ReferralPresenter(requireActivity().application, this)
            }

    /**
     * Lazy for the same reason: requireContext() throws if the fragment is not yet attached.
     */
    private val analytics: AppEventsLogger by lazy {
        AppEventsLogger.newLogger(requireContext())
    }

    /**
     * Loaded from assets in onCreateView. onCreateView applies it when the "unicode" preference is
     * set, while the SMS and no-internet dialogs apply it when Translator.isUnicode() is true.
     */
    private lateinit var unicodeTypeface: Typeface
    /**
     * Stays empty until onCreateView translates it. A showReferral call before that would set a
     * blank instruction.
     */
    private var instructionText: String = ""

    private var instructionCodeText: String = ""

    private val networkChecker: NetworkChecker = NetworkChecker()
    val dialogHelper: AppDialogs = AppDialogs()

    /**
     * Keys read or written here are "referral_tnc" (cached terms text), "referral_tnc_agreed",
     * "unicode" and "user".
     */
    val preferences: AppPrefs
            by lazy {
                AppPrefs(requireContext())
            }

    companion object

    // Enables the confirm button only when every code box holds exactly one character
    fun checkCodesAreFull(
        button: Button,
        first: EditText,
        second: EditText,
        third: EditText,
        fourth: EditText,
        fifth: EditText,
        sixth: EditText
    ) {
        // Worked case: boxes holding "1","2","3","4","5","" fail on the sixth box (length 0), so
        // the button is disabled. A box holding two characters also fails.
        button.isEnabled = first.text.toString().length == 1 &&
                second.text.toString().length == 1 &&
                third.text.toString().length == 1 &&
                fourth.text.toString().length == 1 &&
                fifth.text.toString().length == 1 &&
                sixth.text.toString().length == 1
        // Both branches set black text, so only the background shows the state: the
        // button_check_out drawable when enabled, the grey_200 colour otherwise.
        if (button.isEnabled) {
            button.setTextColor(Color.parseColor("#000000"))
            button.setBackgroundResource(R.drawable.button_check_out)
        } else {
            button.setTextColor(Color.parseColor("#000000"))
            button.setBackgroundResource(R.color.grey_200)
        }
    }

    /**
     * Handles the terms reply. On 200 it may show an accept dialog and then always caches the
     * terms text. Other codes show a matching message when the activity is still alive.
     */
    override fun showTnc(termsAndConditionsModel: ReferralTNCModel?, responseCode: Int) {
        if (pDialog.isShowing) {
            pDialog.dismiss()
        }
        if (responseCode == 200) {
            // The dialog appears only while nothing is cached. Because the text is cached on every
            // 200 reply, later 200 replies skip the dialog, and onCreateView shows the cached text
            // instead.
            if (preferences.getStringOrEmpty("referral_tnc").isEmpty()) {
                if (isButtonClicked) {
                    dialogHelper.showReferralTncDialog(
                        requireActivity(),
                        termsAndConditionsModel!!.termsAndConditions!!,
                        {
                            // The agreed flag is stored before the field is checked, so agreeing
                            // with an empty field still records agreement and only marks the field
                            // "Required".
                            preferences.putBooleanPref("referral_tnc_agreed", true)
                            if (edtReferralCode.text.isNullOrEmpty()) {
                                edtReferralCode.error = "Required"
                            } else {
                                if (!requireActivity().isFinishing)
                                    pDialog.show()
                                // The typed code is sent through presenter.onError, the same call
                                // the SMS resend uses. The progress dialog is shown first unless
                                // the activity is finishing.
                                presenter.onError(edtReferralCode.text.toString())
                            }
                        },
                        {
                            if (!requireActivity().isFinishing)
                                dialogHelper.showInfoDialog(
                                    requireActivity(),
                                    getString(R.string.referral_agree_warning)
                                )
                        }
                    )
                }
            }
            // Runs whether or not the dialog was shown. The !! operators throw if the model or its
            // terms text is null.
            preferences.putStringPref(
                "referral_tnc",
                termsAndConditionsModel!!.termsAndConditions!!
            )
        } else if (responseCode == 500) {
            if (!requireActivity().isFinishing) {
                dialogHelper.showInfoDialog(requireActivity(), getString(R.string.str_server_down))
            }
        } else if (responseCode == 403) {
            if (!requireActivity().isFinishing) {
                dialogHelper.showSessionTimeoutDialog(requireActivity())
            }
        } else if (responseCode == 400) {
            if (!requireActivity().isFinishing) {
                dialogHelper.showInfoDialog(
                    requireActivity(),
                    termsAndConditionsModel!!.response!!.message!!
                )
            }
        } else {
            if (!requireActivity().isFinishing) {
                dialogHelper.showInfoDialog(requireActivity(), getString(R.string.lbl_no_internet))
            }
        }
    }

    /**
     * Opens the QR scanner if camera access is available, and otherwise asks for it.
     */
    fun openScanner() {
        // Below API 23 (M), permissions are granted at install time, so the runtime check is
        // skipped there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val bundle = Bundle()
            bundle.putString("app_version", "7.2.8")
            bundle.putString("rgo_user_id", preferences.getStringOrEmpty("user"))
            // The analytics event carries the stored user id and is logged before the scanner
            // starts.
            analytics.logEvent("Referral Code Scan Click Event", bundle)
            val intent = Intent(this.activity, ScannerActivity::class.java)
            // The scanned value comes back through onActivityResult.
            startActivityForResult(intent, 100)
        } else {
            // Uses the same request code 100. After the user answers, onRequestPermissionsResult
            // calls openScanner again, and on a grant the check above then passes.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 100)
        }
    }

    override fun onFinished() {
        // The null check comes first because requireActivity() throws when the fragment is
        // detached.
        if (activity != null) {
            if (!requireActivity().isFinishing) {
                dialogHelper.showSessionTimeoutDialog(requireActivity())
            }
        }
    }

    override fun onError(error: String) {

    }

    /**
     * Handles the reply to a submitted code. The progress dialog is dismissed even when the
     * activity is finishing and no message is shown.
     */
    override fun showConfirm(isConfirmModel: AllReferralConfirmModel?, responseCode: Int) {
        if (pDialog.isShowing) {
            pDialog.dismiss()
        }
        if (!requireActivity().isFinishing) {
            when (responseCode) {
                // On success, the message comes from the model, so !! throws if the model, its
                // response or its message is null.
                200 -> {
                    dialogHelper.showInfoDialog(
                        requireActivity(),
                        isConfirmModel!!.response!!.message!!
                    )
                    // Disabling both the field and the scanner stops the confirmed code from being
                    // changed. btnNext is left as it was.
                    lblInstructionCode.text = instructionCodeText
                    edtReferralCode.isEnabled = false
                    scanner.isEnabled = false
                }
                400 -> {
                    dialogHelper.showInfoDialog(
                        requireActivity(),
                        isConfirmModel!!.response!!.message!!

                    )
                    // Every failure branch enables btnNext again so the user can retry. 500 and
                    // 504 share the server-down text.
                    btnNext.isEnabled = true
                }
                403 -> {
                    dialogHelper.showSessionTimeoutDialog(requireActivity())
                    btnNext.isEnabled = true
                }
                500 -> {
                    dialogHelper.showInfoDialog(requireActivity(), getString(R.string.str_server_down))
                    btnNext.isEnabled = true
                }
                504 -> {
                    dialogHelper.showInfoDialog(requireActivity(), getString(R.string.str_server_down))
                    btnNext.isEnabled = true
                }
                else -> {
                    dialogHelper.showInfoDialog(requireActivity(), getString(R.string.lbl_no_internet))
                    btnNext.isEnabled = true
                }
            }
        }

    }

    /**
     * Applies the user's existing referral state. It does not touch the progress dialog and acts
     * only when the inner response code is 200. A missing response or code does nothing.
     */
    override fun showReferral(referralResponse: ReferralResponse) {
        referralResponse.response?.code?.let {
            if (it == 200) {
                // !! throws if a 200 reply carries no parent customer.
                val customer = referralResponse.data.parentCustomer!!
                val code = customer.referralCode
                // With no stored code, the user can still type or scan one, and the next button
                // gets the active background.
                if (code.isNullOrEmpty()) {
                    lblInstructionCode.text = instructionText
                    btnNext.setBackgroundResource(R.drawable.button_check_out)
                } else {
                    lblInstructionCode.text = instructionCodeText
                    edtReferralCode.setText(code)
                    // With a stored code, the field is filled, the next button turns grey, btnNext
                    // and the scanner stop taking clicks, and the field can no longer take focus.
                    btnNext.setBackgroundResource(R.drawable.bg_corner_round_toast_grey)
                    btnNext.isClickable = false
                    scanner.isClickable = false
                    edtReferralCode.isFocusable = false
                }
            }
        }
    }

    /**
     * Handles the reply to a code submission. It either reports an error or opens a dialog for the
     * six-digit SMS code.
     */
    override fun showSms(itIsSmsCode: AllReferralSmsModel?, responseCode: Int) {
        if (pDialog.isShowing) {
            pDialog.dismiss()
        }
        if (!requireActivity().isFinishing) {
            when (responseCode) {
                200 -> {
                    // An HTTP 200 whose inner response code is 400 is handled as an error and
                    // shows the inner message.
                    if (itIsSmsCode!!.response!!.code == 400) {
                        if (!requireActivity().isFinishing) {
                            dialogHelper.showInfoDialog(
                                requireActivity(),
                                itIsSmsCode.response!!.message!!
                            )
                        }
                    } else {
                        val context: Context = requireActivity()
                        // Resending re-sends the field's current text through presenter.onError,
                        // the same call as the terms-accept path.
                        val resendCode = {
                            presenter.onError(edtReferralCode.text.toString())
                        }
                        Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
                        val builder = MaterialDialog.Builder(context)
                        builder.customView(R.layout.dialog_referral_sms_confirm, false)
                        // Back presses and outside touches cannot close this dialog, so it closes
                        // only through code holding materialDialog, such as the resend button
                        // below.
                        builder.cancelable(false)
                        builder.canceledOnTouchOutside(false)
                        val materialDialog = builder.build()
                        // The custom view is read before show(). The !! throws if the builder
                        // produced none.
                        val view = materialDialog.customView!!
                        materialDialog.show()
                        val tvSmsConfirmationMessage =
                            view.findViewById<TextView>(R.id.tvSmsConfirmationMessage)
                        val btnConfirmCode =
                            view.findViewById<Button>(R.id.btnConfirmCode)
                        val resendCodeButton =
                            view.findViewById<Button>(R.id.btnSendSmsAgain)
                        // The new code comes in a new dialog, so this one closes first.
                        resendCodeButton.setOnClickListener {
                            materialDialog.dismiss()
                            resendCode()
                        }
                        val etFirstCode = view.findViewById<EditText>(R.id.etFirstCode)
                        val etSecondCode = view.findViewById<EditText>(R.id.etSecondCode)
                        val etThirdCode = view.findViewById<EditText>(R.id.etThirdCode)
                        val etFourthCode = view.findViewById<EditText>(R.id.etFourthCode)
                        val etFifthCode = view.findViewById<EditText>(R.id.etFifthCode)
                        val etSixthCode = view.findViewById<EditText>(R.id.etSixthCode)
                        if (Translator.isUnicode()) {
                            tvSmsConfirmationMessage.typeface = unicodeTypeface
                            btnConfirmCode.typeface = unicodeTypeface
                        }
                        // The submit listener gets the dialog, the six boxes and a lambda. The
                        // lambda shows the progress dialog and passes its argument to
                        // presenter.onSent with the token from this SMS reply, and it throws if
                        // that token is missing.
                        btnConfirmCode.setOnClickListener(
                            SubmitCodeClickListener(
                                materialDialog,
                                etFirstCode,
                                etSecondCode,
                                etThirdCode,
                                etFourthCode,
                                etFifthCode,
                                etSixthCode,
                                {
                                    if (!requireActivity().isFinishing) {
                                        pDialog.show()
                                    }
                                    presenter.onSent(itIsSmsCode.referralToken!!.token!!, it)
                                }
                            ))
                        // Key listeners go on boxes six down to two, indexed 0 to 4 counting from
                        // the last box. Each gets its own box and the box before it, and the first
                        // box gets none.
                        etSixthCode.setOnKeyListener(
                            OtpKeyListener(
                                0,
                                etSixthCode,
                                etFifthCode
                            )
                        )
                        etFifthCode.setOnKeyListener(
                            OtpKeyListener(
                                1,
                                etFifthCode,
                                etFourthCode
                            )
                        )
                        etFourthCode.setOnKeyListener(
                            OtpKeyListener(
                                2,
                                etFourthCode,
                                etThirdCode
                            )
                        )
                        etThirdCode.setOnKeyListener(
                            OtpKeyListener(
                                3,
                                etThirdCode,
                                etSecondCode
                            )
                        )
                        etSecondCode.setOnKeyListener(
                            OtpKeyListener(
                                4,
                                etSecondCode,
                                etFirstCode
                            )
                        )
                        // Each box's text watcher receives the fragment, the box after it, the
                        // confirm button and the remaining boxes. The sixth box's watcher instead
                        // gets the button and all six boxes.
                        etFirstCode.addTextChangedListener(
                            SecondCodeWatcher(
                                this,
                                etSecondCode,
                                btnConfirmCode,
                                etFirstCode,
                                etThirdCode,
                                etFourthCode,
                                etFifthCode,
                                etSixthCode
                            )
                        )
                        etSecondCode.addTextChangedListener(
                            ThirdCodeWatcher(
                                this,
                                etThirdCode,
                                btnConfirmCode,
                                etFirstCode,
                                etSecondCode,
                                etFourthCode,
                                etFifthCode,
                                etSixthCode

                            )
                        )
                        etThirdCode.addTextChangedListener(
                            FourthCodeWatcher(
                                this,
                                etFourthCode,
                                btnConfirmCode,
                                etFirstCode,
                                etSecondCode,
                                etThirdCode,
                                etFifthCode,
                                etSixthCode
                            )
                        )
                        etFourthCode.addTextChangedListener(
                            FifthCodeWatcher(
                                this,
                                etFifthCode,
                                btnConfirmCode,
                                etFirstCode,
                                etSecondCode,
                                etThirdCode,
                                etFourthCode,
                                etSixthCode
                            )
                        )
                        etFifthCode.addTextChangedListener(
                            SixthCodeWatcher(
                                this,
                                etSixthCode,
                                btnConfirmCode,
                                etFirstCode,
                                etSecondCode,
                                etThirdCode,
                                etFourthCode,
                                etFifthCode
                            )
                        )
                        etSixthCode.addTextChangedListener(
                            ConfirmButtonWatcher(
                                this,
                                btnConfirmCode,
                                etFirstCode,
                                etSecondCode,
                                etThirdCode,
                                etFourthCode,
                                etFifthCode,
                                etSixthCode
                            )
                        )
                    }
                }
                // An HTTP-level 400 shows the model's message, and !! throws if the model is null.
                // Unlike showConfirm, no branch here changes btnNext.
                400 -> {
                    dialogHelper.showInfoDialog(requireActivity(), itIsSmsCode!!.response!!.message!!)
                }
                403 -> {
                    dialogHelper.showSessionTimeoutDialog(requireActivity())
                }
                500 -> {
                    dialogHelper.showInfoDialog(requireActivity(), getString(R.string.str_server_down))
                }
                504 -> {
                    dialogHelper.showInfoDialog(requireActivity(), getString(R.string.str_server_down))
                }
                else -> {
                    dialogHelper.showInfoDialog(requireActivity(), getString(R.string.lbl_no_internet))
                }
            }
        }

    }

    /**
     * Receives the scanner result and puts the scanned code into the field.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result code of 100 reads the extra. A cancelled scan returns 0 and leaves the
        // field unchanged.
        if (resultCode == 100) {
            // The !! operators throw if the intent or its "referral_code" extra is missing.
            val code = data!!.getStringExtra("referral_code")!!
            edtReferralCode.setText(code)
        }
    }

    fun setPresenter(presenter: VerifyCallback) {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment system attaches the returned view itself.
        val rootView = inflater.inflate(R.layout.fragment_enter_referral_code, container, false)

        lblInstructionCode = rootView.findViewById(R.id.tvReferralInstruction)
        tvReferralTermsAndConditions = rootView.findViewById(R.id.tvReferralTermsAndConditions)
        edtReferralCode = rootView.findViewById(R.id.edt_code_no)
        scanner = rootView.findViewById(R.id.qr_code)
        btnNext = rootView.findViewById(R.id.btnNext)

        // The progress dialog is built here but not shown. The response handlers and the submit
        // paths share it.
        val progressBuilder = MaterialDialog.Builder(requireActivity())
        progressBuilder.customView(R.layout.dialog_progress, false)
        progressBuilder.cancelable(false)
        progressBuilder.canceledOnTouchOutside(false)
        pDialog = progressBuilder.build()
        unicodeTypeface =
            Typeface.createFromAsset(requireContext().assets, "fonts/padauk_regular.ttf")

        // This reads the "unicode" preference, while the dialogs elsewhere check
        // Translator.isUnicode().
        if (preferences.getBooleanPref("unicode")) {
            btnNext.typeface = unicodeTypeface
            lblInstructionCode.typeface = unicodeTypeface
            tvReferralTermsAndConditions.typeface = unicodeTypeface
        }

        // Labels are resolved from resources and then passed through Translator.translate before
        // display.
        btnNext.text = Translator.translate(resources.getString(R.string.lbl_next))
        instructionText =
            Translator.translate(resources.getString(R.string.txt_referral_instruction))

        instructionCodeText = Translator.translate(resources.getString(R.string.instruction_code))
        // Terms cached by an earlier 200 terms reply are shown on open. They are trimmed,
        // translated and then parsed as HTML.
        val tnc = preferences.getStringOrEmpty("referral_tnc")
        if (!tnc.isNullOrEmpty()) {
            // API 24 (N) added the fromHtml overload with a mode flag, and older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvReferralTermsAndConditions.text = Html.fromHtml(
                    Translator.translate(
                        preferences.getStringOrEmpty("referral_tnc").trim()
                    ),
                    Html.FROM_HTML_MODE_COMPACT
                )
            } else {
                tvReferralTermsAndConditions.text = Html.fromHtml(
                    Translator.translate(
                        preferences.getStringOrEmpty("referral_tnc").trim()
                    )
                )
            }
        }
        // isConnected returns a nullable value, and !! throws on null. The presenter calls and
        // both click listeners happen only when it reports a connection, so offline the buttons
        // get no listeners and only a dialog appears.
        if (networkChecker.isConnected(requireContext())!!) {
            presenter.onResend()
            presenter.onVerified()
            // The next button and the scanner both get listeners constructed with this fragment.
            btnNext.setOnClickListener(ReferralClickListener(this))
            scanner.setOnClickListener(ResendCodeClickListener(this))
        } else {
            val builder = MaterialDialog.Builder(requireContext())
            builder.content(
                Translator.translate(
                    getString(R.string.str_no_internet_connection)
                )
            )
            builder.positiveText(Translator.translate(resources.getString(R.string.lbl_ok)))
            // The OK button takes DismissDialogListener as its positive-action handler.
            builder.onPositive(DismissDialogListener)
            if (Translator.isUnicode()) {
                builder.typeface(unicodeTypeface, unicodeTypeface)
            }
            val internetDialog = builder.build()
            // The dialog is skipped when the activity is already finishing.
            if (!requireActivity().isFinishing) {
                internetDialog.show()
            }
        }
        return rootView
    }

    override fun onDestroy() {
        // forceGc runs before the superclass teardown.
        forceGc()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // Only request code 100, the one openScanner uses, is handled.
        if (requestCode == 100) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // is treated as a denial and shows the toast.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openScanner()
            } else {
                Toast.makeText(
                    activity,
                    "Permission must be granted in order to display scanner",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
