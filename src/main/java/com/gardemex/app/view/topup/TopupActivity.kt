/*
 * Runs the phone top-up screen: it shows the wallet and coin balances, collects a phone number, an
 * operator and an amount, confirms them in a dialog and passes the request to the presenter.
 * Operator data arrives through showTopUpList into allTopUpModel, which the operator dialog lists.
 * Picking an operator in onTopUpSelected replaces amountOptions, selectedPercentage and
 * operatorCode, and the amount dialog and topup then read those values. Results come back through
 * the WalletView overrides, which update views, the cached hasPassword flag and the shared
 * progressDialog. Contact picks and password setup return through onActivityResult, keyed by the
 * two request codes in the companion object.
 */
package com.gardemex.app.view.topup

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.SimpleAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.gardemex.app.R
import com.gardemex.app.model.Response.ProfileResponse
import com.gardemex.app.model.Response.TopupResponse
import com.gardemex.app.model.Response.WalletResponse
import com.gardemex.app.model.topup.AllTopUpModel
import com.gardemex.app.model.topup.TopUpModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.gardemex.app.base.BaseActivity
import app.adapter.topup.TopUpAdapter
import app.referral2.TopupPresenter
import app.callback.RegistrationView
import app.callback.WalletView
import app.topup.ui.AmountSelectListener
import app.topup.ui.AmountTouchListener
import app.topup.ui.ContactPermissionCallback
import app.topup.ui.ContactPickerTouchListener
import app.topup.ui.FinishAction
import app.topup.ui.OperatorTouchListener
import app.topup.ui.PasswordSetAction
import app.topup.ui.PhoneNumberWatcher
import app.topup.ui.RefreshListener
import app.topup.ui.TopUpConfirmClickListener
import app.ui.dialog.BoldTypefaceSpan
import app.ui.dialog.LottieStartRunnable
import app.util.forceGc
import app.util.Translator
import timber.log.Timber
import me.myatminsoe.mdetect.MMButtonView
import me.myatminsoe.mdetect.MMEditText
import me.myatminsoe.mdetect.MMTextView
import unnamed.TopupDialogClickListener
import unnamed.DialogDismissListener
import unnamed.TopupClickListener
import java.text.NumberFormat
import java.util.Locale

/**
 * Acts both as the WalletView that receives wallet, profile, operator-list and top-up results, and
 * as the TopUpAdapter selection listener.
 */
class TopupActivity : BaseActivity(), WalletView, TopUpAdapter.TopUpSelectListener {

    /**
     * Lateinit and assigned only in showOperatorDialog, so onTopUpSelected, which dismisses it,
     * throws UninitializedPropertyAccessException if no operator dialog was built before.
     */
    private lateinit var topUpOperatorDialog: Dialog
    /**
     * Operator percentage set in onTopUpSelected. It is taken off each amount in
     * showTopupAmountDialog and passed to the presenter in topup. It stays 0.0 until an operator
     * is chosen, so amounts are shown without any deduction.
     */
    var selectedPercentage: Double = 0.0

    /**
     * Null until showTopUpList assigns it.
     */
    var allTopUpModel: AllTopUpModel? = null

    /**
     * Parsed e-money balance from the last wallet response with code 200; 0.0 when that field is
     * null or empty.
     */
    var eMoney: Double = 0.0

    /**
     * Cached copy of the has_password session flag. It is reread after a password result and after
     * a profile load, and it is passed to every showTopUpConfirmDialog call.
     */
    private var hasPassword = false

    /**
     * Operator id taken from TopUpModel.id when an operator is picked; reset to 0 after every
     * top-up result.
     */
    var operatorCode = 0

    /**
     * Profit value copied as-is from the wallet response, so it can be null.
     */
    var profit: String? = ""

    /**
     * Default labels used until an operator is picked, after which onTopUpSelected replaces them.
     * Each label must reduce to an integer once "Ks" and commas are removed, because
     * showTopupAmountDialog calls toInt on it.
     */
    var amountOptions = arrayOf("1,000 Ks", "3,000 Ks", "5,000 Ks", "10,000 Ks")

    /**
     * This key and the next one are shared by each row HashMap and by the SimpleAdapter "from"
     * array in showTopupAmountDialog; they must match for the row texts to bind.
     */
    private val showAmountKey = "show_amount"

    private val deductAmountKey = "deduct_amount"

    /**
     * Last number normalised by setPhoneNumber.
     */
    private var phoneNumber = ""

    /**
     * Regex that matches an empty string or a string made only of ASCII digits.
     */
    val digitsPattern = "^[0-9]*$"

    /**
     * Created on first access, which is the setRegistrationLoading call in onCreate; it receives
     * the application and this activity.
     */
    val presenter: RegistrationView by lazy { TopupPresenter(application, this) }

    /**
     * Sets the layout, field icons, title and fonts, then wires the listeners. It then shows the
     * first password confirmation dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topup)

        // Logs a screen event carrying the stored user id, or an empty string when none is stored.
        val params = Bundle()
        params.putString("app_version", "7.2.8")
        params.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        appEventsLogger.logEvent("Top Up Activity", params)

        hasPassword = userSession.getBooleanPref("has_password")
        val eloadPhone = findViewById<MMEditText>(R.id.edt_phone_num)
        // On API 21 and up the drawable is loaded with the theme directly; older versions use
        // VectorDrawableCompat to inflate the vector resource. The third setCompoundDrawables
        // argument is the end slot, so each icon sits after the text.
        val phoneDrawableStart = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            resources.getDrawable(R.drawable.ic_contacts, theme)
        else
            VectorDrawableCompat.create(resources, R.drawable.ic_contacts, theme)
        eloadPhone.setCompoundDrawablesWithIntrinsicBounds(null, null, phoneDrawableStart, null)
        val eloadAmount = findViewById<MMEditText>(R.id.edt_amount)
        val amountDrawableEnd = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            resources.getDrawable(R.drawable.ic_keyboard_arrow_down, theme)
        else
            VectorDrawableCompat.create(resources, R.drawable.ic_keyboard_arrow_down, theme)
        eloadAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, amountDrawableEnd, null)
        val eloadOperator = findViewById<MMEditText>(R.id.edt_operator)
        val operatorDrawableEnd = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            resources.getDrawable(R.drawable.ic_keyboard_arrow_down, theme)
        else
            VectorDrawableCompat.create(resources, R.drawable.ic_keyboard_arrow_down, theme)
        eloadOperator.setCompoundDrawablesWithIntrinsicBounds(null, null, operatorDrawableEnd, null)

        // Title font
        val title = Translator.translate(getString(R.string.lbl_eload))
        // A bold span over the whole title is added only in Unicode mode; otherwise the plain
        // translated text is shown.
        val spannableTitle: SpannableStringBuilder = SpannableStringBuilder(title)

        if (Translator.isUnicode()) {
            spannableTitle.setSpan(
                    BoldTypefaceSpan("", unicodeTypeface),
                    0,
                    spannableTitle.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

            //Changing Font of all the widgets
            findViewById<MMTextView>(R.id.tvEloadwarn).typeface = unicodeBoldTypeface

            findViewById<MMTextView>(R.id.tv_coin_label).typeface = unicodeBoldTypeface

            findViewById<MMTextView>(R.id.tvGiftCard).typeface = unicodeTypeface
            findViewById<MMTextView>(R.id.tvDataPlan).typeface = unicodeTypeface

            findViewById<MMTextView>(R.id.tvProfit).typeface = unicodeBoldTypeface
        }


        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = spannableTitle

        // This is the presenter's first use, so this line also creates it.
        presenter.setRegistrationLoading(false)
        presenter.showRegistrationDone()
        findViewById<MMEditText>(R.id.edt_phone_num)
                .setOnTouchListener(ContactPickerTouchListener(this))
        findViewById<MMEditText>(R.id.edt_operator)
                .setOnTouchListener(OperatorTouchListener(this))
        findViewById<MMEditText>(R.id.edt_amount)
                .setOnTouchListener(AmountTouchListener(this))
        // The TopupClickListener instances differ only by their index: 0, 1 and 2 for the three
        // cards, and 3 for the fill button.
        findViewById<CardView>(R.id.cvProfit).setOnClickListener(TopupClickListener(0, this))
        findViewById<CardView>(R.id.cvGiftCard).setOnClickListener(TopupClickListener(1, this))
        findViewById<CardView>(R.id.cvDataPlan).setOnClickListener(TopupClickListener(2, this))
        findViewById<SwipeRefreshLayout>(R.id.rlTopUp).setOnRefreshListener(RefreshListener(this))
        findViewById<MMButtonView>(R.id.btn_fill)
                .setOnClickListener(TopupClickListener(3, this))
        findViewById<MMEditText>(R.id.edt_phone_num)
                .addTextChangedListener(PhoneNumberWatcher(this))


        // The confirm dialog is shown on every creation, with PasswordSetAction and FinishAction
        // as its two actions; it is skipped if the activity is already finishing.
        if (!isFinishing) {
            callbacks.showTopUpConfirmDialog(this, hasPassword, PasswordSetAction(this),
                    FinishAction(this))
        }

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Builds the same title again and sets it, replacing the one applied above, then sets the
        // back-arrow icon.
        val titleText = getString(R.string.lbl_eload)
        val unicodeTitle = Translator.translate(titleText)
        val toolbarTitle: SpannableStringBuilder = SpannableStringBuilder(unicodeTitle)
        if (Translator.isUnicode()) {
            toolbarTitle.setSpan(
                    BoldTypefaceSpan("", unicodeTypeface),
                    0,
                    toolbarTitle.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        supportActionBar?.setTitle(toolbarTitle)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        // These two typefaces depend on the stored "unicode" preference rather than on
        // Translator.isUnicode().
        if (userSession.getBooleanPref("unicode")) {
            findViewById<MMTextView>(R.id.tv_valid_amount).typeface = unicodeTypeface

            findViewById<MMButtonView>(R.id.btn_fill).typeface = unicodeTypeface
        }
    }

    // Asks for the contacts permission before the contact picker is opened
    fun getContact() {
        // The grant result goes to ContactPermissionCallback, which receives this activity.
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(Manifest.permission.READ_CONTACTS)
                .subscribe(ContactPermissionCallback(this))
    }

    /**
     * A new dialog replaces topUpOperatorDialog on each call. Needs showTopUpList to have run
     * first, because allTopUpModel and its topUpList are dereferenced with !!.
     */
    fun showOperatorDialog() {
        topUpOperatorDialog = Dialog(this, R.style.DialogTheme)
        topUpOperatorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        topUpOperatorDialog.setContentView(R.layout.dialog_operator)
        val operatorAdapter = TopUpAdapter(this, this)
        val rvOperator = topUpOperatorDialog.findViewById<RecyclerView>(R.id.rvOperator)
        rvOperator.adapter = operatorAdapter
        rvOperator.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Items are added to the adapter's list after it is attached, so notifyDataSetChanged is
        // needed to draw them.
        operatorAdapter.topUps.addAll(allTopUpModel!!.topUpList!!)
        operatorAdapter.notifyDataSetChanged()
        topUpOperatorDialog.show()
    }

    /**
     * Builds one row per amountOptions entry, holding the label and the amount left after the
     * percentage is taken off. Example: "3,000 Ks" with selectedPercentage 5.0 gives 3000 - 5.0 /
     * 100 * 3000 = 2850.0, which is shown as "2,850 Ks".
     */
    fun showTopupAmountDialog() {
        val builder = AlertDialog.Builder(this)
        val amountList = ArrayList<HashMap<String, String>>()
        for (option in amountOptions) {
            // Strips "Ks" and commas so that toInt can parse the rest; any other text in a label
            // makes toInt throw NumberFormatException.
            val amountValue = option.replace("Ks", "").replace(",", "").trim()
            // Amount left after the operator's percentage is taken off
            val deductAmount = (amountValue.toInt() - selectedPercentage / 100 * amountValue.toInt()).toString()
            val item = HashMap<String, String>()
            item[showAmountKey] = option
            // Locale.US formatting uses comma grouping and drops a zero fraction, so 2850.0
            // becomes "2,850" and 972.5 stays "972.5".
            val formattedAmount = if (!deductAmount.isNullOrEmpty())
                NumberFormat.getNumberInstance(Locale.US).format(deductAmount.toDouble())
            else
                ""
            item[deductAmountKey] = formattedAmount + " Ks"
            amountList.add(item)
        }
        val amountAdapter = SimpleAdapter(this, amountList, R.layout.item_top_up_amount,
                arrayOf(showAmountKey, deductAmountKey),
                intArrayOf(R.id.txt_show_amount, R.id.txt_deduct_amount))
        // The tapped row is handled by AmountSelectListener, which receives this activity.
        builder.setAdapter(amountAdapter, AmountSelectListener(this))
        builder.setCancelable(true)
        builder.create()
        builder.show()
    }

    /**
     * Strips "Ks" and commas as the amount dialog does, so "10,000 Ks" becomes "10000". It then
     * passes that value, the phone, the operator id and the current selectedPercentage to the
     * presenter.
     */
    fun topup(phone: String, amount: String, operatorId: Int) {
        val amountValue = amount.replace("Ks", "").replace(",", "").trim()
        presenter.showRegistrationSummary(phone, amountValue, operatorId, selectedPercentage)
    }

    /**
     * Checks the phone, operator and amount in that order and stops at the first empty field,
     * marking only that one. When all three hold text, it disables btn_fill and opens the
     * confirmation dialog; showTopupResult and showWalletError enable the button again.
     */
    fun validateTextField() {
        val isPhoneValid: Boolean
        // Only emptiness after trimming is checked here, not the number's format.
        if (findViewById<MMEditText>(R.id.edt_phone_num).text.toString().trim().isEmpty()) {
            findViewById<TextInputLayout>(R.id.layout_phone_number).error = "Error"
            // The keyboard is forced open only if the field actually took focus.
            if (findViewById<MMEditText>(R.id.edt_phone_num).requestFocus()) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
            isPhoneValid = false
        } else {
            // The phone error is cleared by setting empty text, while the operator and amount
            // fields turn error display off instead.
            findViewById<TextInputLayout>(R.id.layout_phone_number).error = ""
            isPhoneValid = true
        }
        if (!isPhoneValid) {
            return
        }

        val isOperatorValid: Boolean
        if (findViewById<MMEditText>(R.id.edt_operator).text.toString().trim().isEmpty()) {
            findViewById<TextInputLayout>(R.id.layout_operator).error = "Error"
            isOperatorValid = false
        } else {
            findViewById<TextInputLayout>(R.id.layout_operator).isErrorEnabled = false
            isOperatorValid = true
        }
        if (!isOperatorValid) {
            return
        }

        val isAmountValid: Boolean
        if (findViewById<MMEditText>(R.id.edt_amount).text.toString().trim().isEmpty()) {
            findViewById<TextInputLayout>(R.id.layout_amount).error = "Error"
            isAmountValid = false
        } else {
            findViewById<TextInputLayout>(R.id.layout_amount).isErrorEnabled = false
            isAmountValid = true
        }
        if (!isAmountValid) {
            return
        }

        findViewById<MMButtonView>(R.id.btn_fill).isEnabled = false
        val confirmDialog = Dialog(this, R.style.DialogTheme)
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Not cancelable, so back presses and outside taps do not dismiss it.
        confirmDialog.setCancelable(false)
        confirmDialog.setContentView(R.layout.dialog_topup_confirm)
        val phone = findViewById<MMEditText>(R.id.edt_phone_num).text.toString().trim()
        // Lowercased so the name matches the when branches; any name not listed falls back to the
        // mpt image.
        val operator = findViewById<MMEditText>(R.id.edt_operator).text.toString().trim().toLowerCase()
        val amount = findViewById<MMEditText>(R.id.edt_amount).text.toString().trim()
        val cancelButton = confirmDialog.findViewById<View>(R.id.btnCancel) as Button
        val confirmButton = confirmDialog.findViewById<View>(R.id.btnConfirm) as Button
        val crossImg = confirmDialog.findViewById<View>(R.id.img_cancel) as ImageView
        val checkLabel = confirmDialog.findViewById<View>(R.id.lblCheck) as TextView
        val operatorImg = confirmDialog.findViewById<View>(R.id.img_opt) as ImageView
        val phoneText = confirmDialog.findViewById<View>(R.id.tv_phone) as TextView
        val amountText = confirmDialog.findViewById<View>(R.id.tv_amount) as TextView
        val mobileNumberLabel = confirmDialog.findViewById<TextView>(R.id.tv_mobile_number)
        when (operator) {
            "telenor" -> operatorImg.setImageResource(R.drawable.telenor)
            "ooredoo" -> operatorImg.setImageResource(R.drawable.ooredoo)
            "mec" -> operatorImg.setImageResource(R.drawable.mectel)
            "mpt" -> operatorImg.setImageResource(R.drawable.mpt)
            "mytel" -> operatorImg.setImageResource(R.drawable.mytel)
            else -> operatorImg.setImageResource(R.drawable.mpt)
        }
        if (Translator.isUnicode()) {
            cancelButton.typeface = unicodeTypeface
            confirmButton.typeface = unicodeTypeface
            checkLabel.typeface = unicodeBoldTypeface
            mobileNumberLabel.typeface = unicodeTypeface
        }
        phoneText.text = phone
        amountText.text = amount
        // TopupDialogClickListener index 0 is the cancel button and index 1 is the cross image.
        // The confirm listener receives the displayed amount and phone.
        cancelButton.setOnClickListener(TopupDialogClickListener(0, this, confirmDialog))
        confirmButton.setOnClickListener(TopUpConfirmClickListener(this, confirmDialog, amount, phone))
        crossImg.setOnClickListener(TopupDialogClickListener(1, this, confirmDialog))
        if (!isFinishing) {
            confirmDialog.show()
        }
    }

    /**
     * Removes dashes and spaces, then replaces "+95" with "0". For example, "+95 9-123 4567"
     * becomes "+9591234567" and then "091234567". The replace acts on every "+95" in the string,
     * not only a leading one.
     */
    fun setPhoneNumber(phoneNo: String) {
        phoneNumber = phoneNo.replace("-", "").replace(" ", "").replace("+95", "0")
        findViewById<MMEditText>(R.id.edt_phone_num).setText(phoneNumber)
    }

    fun showSnackbar(message: String) {
        // Anchored to the rlTopUp refresh layout, and the message is translated before display.
        val snackbar = Snackbar.make(findViewById(R.id.rlTopUp), Translator.translate(message), Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_black_dark))

        // snackbar_text is the Material library's id for the snackbar's message view.
        val textView = snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView
        textView.setTextColor(Color.WHITE)

        if (Translator.isUnicode()) {
            textView.typeface = unicodeTypeface
        }

        snackbar.show()
    }
    /**
     * Handles two request codes. An OK contact result fills the phone field, and a password result
     * either shows the confirm dialog again or shows an error dialog.
     */
    @SuppressLint("Recycle")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK contact result is read; a cancelled pick falls through and does nothing.
        if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK) {

            // Both the result intent and its URI are asserted non-null with !!.
            val contactUri = data!!.data
            val cursor = contentResolver.query(contactUri!!, null, null, null, null)
            if (cursor == null) {
                val errorMessage = getString(R.string.lbl_pick_phone_no_again)
                callbacks.showMessageDialog(this, errorMessage)
            } else {

                try {
                    // Reads the first row only. An empty cursor, or a missing number column
                    // (getColumnIndex returns -1), makes getString throw, and the catch below logs
                    // and ignores that.
                    cursor.moveToFirst()
                    val phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

                    setPhoneNumber(cursor.getString(phoneIndex))
                } catch (npe: Exception) {
                    Timber.tag("TOPUPERROR :: ").d("ERROR")
                } finally {
                    // Once the query returned a cursor, it is closed on every path.
                    cursor.close()
                }
            }
        } else if (requestCode == REQUEST_PASSWORD) {
            // On OK, hasPassword is reloaded from the session and the confirm dialog is shown
            // again. Otherwise an error dialog is shown with finish() as its action.
            if (resultCode == Activity.RESULT_OK) {
                hasPassword = userSession.getBooleanPref("has_password")
                if (!isFinishing) {
                    callbacks.showTopUpConfirmDialog(this, hasPassword, { password, confirmPassword, isPasswordReset ->
                        if (!isFinishing) {
                            progressDialog.show()
                        }
                        val referralCode = userSession.getStringOrEmpty("referral_code")
                        // Passes true as the fourth argument and the "confirmCode" extra from the
                        // result intent; both the intent and the extra are asserted non-null.
                        presenter.showRegistrationForm(referralCode, password, confirmPassword, true, data!!.getStringExtra("confirmCode")!!)

                    }, {
                        // The second action stores has_password as true and closes the screen.
                        userSession.putBooleanPref("has_password", true)
                        finish()
                    })
                }
            } else {
                if (!isFinishing) {
                    callbacks.showConfirmDialog(this,
                            getString(R.string.lbl_password_reset_error), { finish() })
                }
            }
        }
    }

    /**
     * Back leaves only through the dialog's first action, which calls super.onBackPressed(); the
     * second action does nothing. While the activity is finishing, back is ignored.
     */
    public override fun onBackPressed() {
        if (!isFinishing) {
            callbacks.showLeaveTopUpDialog(this,
                    getString(R.string.lbl_top_up_leave), { super.onBackPressed() }, {})
        }
    }

    /**
     * Shows the shared progressDialog unless finishing. It hides the dialog only if it is showing,
     * so a false call with no dialog on screen does nothing.
     */
    override fun setWalletLoading(isLoading: Boolean) {
        if (isLoading) {
            if (!isFinishing) {
                progressDialog.show()
            }
        } else {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }


    /**
     * Code 200 fills both balances and shows the main layout; any other code hides the layout and
     * toasts the server message.
     */
    override fun showWalletBalance(walletResponse: WalletResponse, refreshWallet: Boolean) {
        if (walletResponse.response.code == 200) {
            var displayAmount = ""
            walletResponse.data.eMoney?.let {
                if (it.isNotEmpty()) {
                    val amount = it.toDouble()
                    val formatter = NumberFormat.getNumberInstance(Locale.US)
                    displayAmount = formatter.format(amount)
                }
            }
            findViewById<TextView>(R.id.tv_remaining_eload).text = displayAmount
            var displayAmt = ""
            walletResponse.data.coin?.let {
                if (it.isNotEmpty()) {
                    val amount = it.toDouble()
                    val formatter = NumberFormat.getNumberInstance(Locale.US)
                    displayAmt = formatter.format(amount)
                }
            }
            findViewById<TextView>(R.id.tv_coin).text = displayAmt

            // Same null-or-empty rule as the display above, falling back to 0.0.
            eMoney = walletResponse.data.eMoney?.takeIf { it.isNotEmpty() }?.toDouble() ?: 0.0
            profit = walletResponse.data.profit

            // Only a pull-to-refresh load stops the spinner and shows the success snackbar.
            if (refreshWallet) {
                findViewById<SwipeRefreshLayout>(R.id.rlTopUp).isRefreshing = false
                val errorMessage = getString(R.string.lbl_wallet_refresh_success)
                showSnackbar(errorMessage)
            }
            findViewById<NestedScrollView>(R.id.layout_main).visibility = View.VISIBLE
        } else {
            findViewById<NestedScrollView>(R.id.layout_main).visibility = View.GONE
            Toast.makeText(this, walletResponse.response.message, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Hides the main layout, shows the message both as a toast and in error_message, and
     * re-enables btn_fill.
     */
    override fun showWalletError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        findViewById<NestedScrollView>(R.id.layout_main).visibility = View.GONE
        findViewById<TextView>(R.id.error_message).text = message
        findViewById<MMButtonView>(R.id.btn_fill).isEnabled = true
    }


    /**
     * Shows the session-timeout dialog unless the activity is finishing.
     */
    override fun showWalletEmpty() {
        if (!isFinishing) {
            callbacks.showSessionTimeoutDialog(this)
        }
    }


    /**
     * Always hides the progress dialog first. A null response picks the error text by errorCode
     * (403, 500, anything else), and each dialog has finish() as its action. With a response, type
     * 1 opens TopUpPasswordResetActivity whatever the code. Otherwise, code 400 shows the server
     * message; any other code stores hasPassword and, when refreshWallet is true, shows the
     * confirm dialog again.
     */
    override fun showProfile(profileResponse: ProfileResponse?, errorCode: Int, type: Int, refreshWallet: Boolean) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (profileResponse == null) {
            if (errorCode == 403) {
                if (!isFinishing) {
                    callbacks.showConfirmDialog(this,
                            "Session Expired. Login Again.", { finish() })
                }
            } else if (errorCode == 500) {
                if (!isFinishing) {
                    callbacks.showConfirmDialog(this,
                            getString(R.string.lbl_server_error), { finish() })
                }
            } else {
                if (!isFinishing) {
                    callbacks.showConfirmDialog(this,
                            getString(R.string.lbl_no_internet), { finish() })
                }
            }
        } else {
            // The response, and in the 400 branch its message, are asserted non-null.
            if (profileResponse.response!!.code == 400) {
                if (type == 1) {
                    startActivityForResult(
                            Intent(this, TopUpPasswordResetActivity::class.java), REQUEST_PASSWORD)
                } else {
                    if (!isFinishing) {
                        callbacks.showConfirmDialog(this,
                                profileResponse.response.message!!, { finish() })
                    }
                }
            } else {
                if (type == 1) {
                    startActivityForResult(
                            Intent(this, TopUpPasswordResetActivity::class.java), REQUEST_PASSWORD)
                } else {
                    val errorMessage = getString(R.string.lbl_login_successful)
                    showSnackbar(errorMessage)
                    // data and hasPassword are asserted non-null; the flag is written to the
                    // session, then read back into the field.
                    val profile = profileResponse.data!!
                    userSession.putBooleanPref("has_password", profile.hasPassword!!)
                    hasPassword = userSession.getBooleanPref("has_password")
                    if (refreshWallet) {
                        if (!isFinishing) {
                            callbacks.showTopUpConfirmDialog(this, hasPassword,
                                    { passwordBox,
                                      confirmPasswordBox,
                                      isPasswordReset ->
                                        progressDialog.show()

                                        // Logs a relogin event with the user id, the referral code
                                        // and the reset flag, then calls the presenter with an
                                        // empty last argument.
                                        val params = Bundle()
                                        params.putString("app_version", "7.2.8")
                                        params.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
                                        params.putString("referral_code_id", userSession.getStringOrEmpty("referral_code"))
                                        params.putBoolean("password_reset", isPasswordReset)
                                        appEventsLogger.logEvent("Password Relogin Event", params)

                                        presenter.showRegistrationForm(userSession.getStringOrEmpty("referral_code")
                                                , passwordBox, confirmPasswordBox, isPasswordReset,
                                                "")
                                    }, { finish() })
                        }
                    }
                }
            }
        }
    }

    /**
     * This is where allTopUpModel gets set, which showOperatorDialog depends on.
     */
    override fun showTopUpList(allTopupList: AllTopUpModel) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        this.allTopUpModel = allTopupList
        // Reveals the main layout and hides any error text that showWalletError may have set.
        findViewById<NestedScrollView>(R.id.layout_main).visibility = View.VISIBLE
        findViewById<TextView>(R.id.error_message).visibility = View.GONE
    }

    fun setPresenter(presenter: RegistrationView) {
    }


    override fun onTopUpSelected(topUpModel: TopUpModel) {
        findViewById<TextInputLayout>(R.id.layout_operator).isErrorEnabled = false
        findViewById<MMEditText>(R.id.edt_operator).setText(topUpModel.optName)
        findViewById<MMEditText>(R.id.edt_amount).setText("")
        amountOptions = topUpModel.amount!!.toTypedArray()
        selectedPercentage = topUpModel.percentage!!.toDouble()
        operatorCode = topUpModel.id!!.toInt()
        topUpOperatorDialog.dismiss()
    }


    /**
     * Every result clears the three fields and operatorCode and re-enables btn_fill before the
     * code is checked. Code 200 shows a success dialog, and any other code shows the fail dialog
     * with the server message.
     */
    override fun showTopupResult(topupResponse: TopupResponse) {
        findViewById<MMEditText>(R.id.edt_phone_num).setText("")
        findViewById<MMEditText>(R.id.edt_operator).setText("")
        findViewById<MMEditText>(R.id.edt_amount).setText("")
        operatorCode = 0
        findViewById<MMButtonView>(R.id.btn_fill).isEnabled = true
        when (topupResponse.response.code) {
            200 -> {
                presenter.setRegistrationLoading(true)
                if (!isFinishing) {
                    val message = topupResponse.response.message!!

                    // The font is loaded from assets on each success and applied to the message
                    // only in Unicode mode.
                    val typeface = Typeface.createFromAsset(assets, "fonts/padauk_regular.ttf")
                    val successDialog = Dialog(this, R.style.DialogTheme)
                    successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    successDialog.setContentView(R.layout.dialog_success)
                    val dialogTitle: TextView = successDialog.findViewById(R.id.message)
                    val okButton: Button = successDialog.findViewById(R.id.btn_ok)
                    val crossImg: ImageView = successDialog.findViewById(R.id.img_cancel)
                    val lottieView: LottieAnimationView = successDialog.findViewById(R.id.image)
                    okButton.setBackgroundResource(R.drawable.button_yellow)
                    // The animation starts 300 ms after posting, through a Handler bound to the
                    // current thread's looper.
                    Handler().postDelayed(
                            LottieStartRunnable(lottieView), 300L)
                    dialogTitle.text = Translator.translate(message)
                    if (Translator.isUnicode()) {
                        dialogTitle.typeface = typeface
                    }
                    // DialogDismissListener index 0 is the OK button and index 1 is the cross
                    // image.
                    okButton.setOnClickListener(DialogDismissListener(0, successDialog))
                    crossImg.setOnClickListener(DialogDismissListener(1, successDialog))
                    successDialog.show()
                }
            }
            else -> {
                if (!isFinishing) {
                    callbacks.showFailDialog(this, topupResponse.response.message!!)
                }
            }
        }
    }

    /**
     * Inflates the menu that holds the history item and returns super's result.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_data_plan, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Opens the history screen for the history item. Every item, that one included, then goes to
     * super, and super's result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.history) {
            val intent = Intent(this@TopupActivity, TopUpHistoryActivity::class.java)
            startActivity(intent)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Passes false to setRegistrationLoading on every resume, as onCreate does.
     */
    override fun onResume() {
        super.onResume()
        presenter.setRegistrationLoading(false)
    }


    override fun onDestroy() {
        forceGc()
        super.onDestroy()
    }

    /**
     * REQUEST_PASSWORD is used by both startActivityForResult calls in showProfile. Both codes are
     * matched in onActivityResult.
     */
    companion object {
        const val REQUEST_CONTACT = 100
        const val REQUEST_PASSWORD = 10
    }
}
