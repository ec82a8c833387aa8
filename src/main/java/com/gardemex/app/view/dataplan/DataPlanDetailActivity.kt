/*
 * Shows a gift card or data plan with its list of sub-plans, then takes the user through a
 * bottom-sheet dialog to enter a phone number (typed or picked from contacts) and a confirmation
 * dialog before buying through listener classes. State is shared across steps: giftPlan comes from
 * the intent in onCreate, giftCardPlan must be set before either dialog opens, and edtPhoneNum
 * exists only after showGetPhoneNumberDialog has run. confirmDialog and the contact result both
 * read edtPhoneNum. Presenter results come back through the TopupCallback methods: showWallet
 * fills the balance the confirmation shows, showTopup reports the purchase, and onError maps
 * failures to dialogs.
 */
package com.gardemex.app.view.dataplan

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.agent.adapter.GiftCardPlanAdapter
import com.gardemex.app.base.BaseActivity
import app.dataplan.listeners.CancelDialogListener
import app.dataplan.listeners.BuyPlanClickListener
import app.dataplan.listeners.PhoneNumberWatcher
import app.dataplan.listeners.PhoneErrorHideWatcher
import app.dataplan.listeners.PhoneNumberTouchListener
import app.dataplan.listeners.ConfirmPhoneClickListener
import app.dataplan.listeners.CloseDialogListener
import app.dataplan.listeners.ShowPhoneDialogClickListener
import app.callback.agent.PaymentCallback
import app.callback.agent.TopupCallback
import app.agent.wallet.WalletTopupPresenter
import app.ui.dialog.BoldTypefaceSpan
import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gardemex.app.model.Response.TopupResponse
import com.gardemex.app.model.Response.WalletResponse
import com.gardemex.app.model.agent.GiftCardModel
import com.gardemex.app.model.agent.GiftCardPlanModel
import me.myatminsoe.mdetect.MMButtonView
import me.myatminsoe.mdetect.MMTextView
import app.util.Translator

class DataPlanDetailActivity : BaseActivity(), TopupCallback {
    /**
     * Built with this activity on first read of the adapter getter, which happens in onCreate.
     */
    private val adapterProvider: Lazy<GiftCardPlanAdapter> = lazy { GiftCardPlanAdapter(this) }
    /**
     * Built on first use with the application and this activity as the TopupCallback that receives
     * results.
     */
    private val presenterProvider by lazy { WalletTopupPresenter(application, this) }

    /**
     * Set to true only in showGetPhoneNumberDialog when buyType is not "dataplan", and nothing
     * here sets it back to false.
     */
    var isGiftCard = false
    /**
     * Replaced in onCreate by the "buyType" extra; "dataplan" picks the data-plan title and
     * PhoneNumberWatcher, and any other value is handled as a gift card.
     */
    var buyType = "dataplan"
    var phoneNumber = ""
    /**
     * Read from the "giftPlan" parcelable extra in onCreate, so any use before that throws.
     */
    lateinit var giftPlan: GiftCardModel
    /**
     * The dialogs dereference this with !!, so it must be non-null before either dialog is built.
     */
    var giftCardPlan: GiftCardPlanModel? = null
    /**
     * Shown as the remaining balance in confirmDialog and stays "0.00" until showWallet replaces
     * it.
     */
    var balance = "0.00"
    var walletResponse: WalletResponse? = null
    /**
     * Reassigned each time the phone dialog opens; reading it before the first opening throws
     * UninitializedPropertyAccessException.
     */
    lateinit var edtPhoneNum: EditText

    lateinit var tvPhoneNumberError: TextView

    /**
     * The summary strings join plan fields with text, e.g. name "1GB" and showPrice 1000 give "1GB
     * = 1000 Ks". Confirm passes the phone to BuyPlanClickListener, and Cancel passes the dialog
     * to CancelDialogListener.
     */
    fun confirmDialog() {
        val dialog = Dialog(this, R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches do not dismiss it, so it closes through the listeners,
        // which receive the dialog.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_confirm_plan)
        val btnCancel = dialog.findViewById<View>(R.id.btnCancel) as Button
        val btnConfirm = dialog.findViewById<View>(R.id.btnConfirm) as Button
        val lblCheck = dialog.findViewById<View>(R.id.lblCheck) as TextView
        val imgOpt = dialog.findViewById<View>(R.id.img_opt) as ImageView
        val tvMobileNumber = dialog.findViewById<View>(R.id.tv_mobile_number) as TextView
        val tvPhone = dialog.findViewById<View>(R.id.tv_phone) as TextView
        val tvAmount = dialog.findViewById<View>(R.id.tv_amount) as TextView
        val tvDeductAmount = dialog.findViewById<View>(R.id.tv_deduct_amount) as TextView
        val tvEloadRemain = dialog.findViewById<View>(R.id.tv_eload_remain) as TextView
        val tvEloadRemainBalance = dialog.findViewById<View>(R.id.tv_eload_remain_balance) as TextView

        // Read once when the dialog is built, so later edits to the field do not change what
        // Confirm submits.
        val phone = edtPhoneNum.text.toString().trim()
        val amount = giftCardPlan!!.name + " = " + giftCardPlan!!.showPrice + " Ks"
        val deductAmount = Translator.translate(getString(R.string.str_deduct_amount)) + " - " +
                giftCardPlan!!.deductPrice + " Ks"

        imgOpt.setImageURI(Uri.parse(giftPlan.image))
        btnCancel.text = Translator.translate(getString(R.string.lbl_wrong))
        btnConfirm.text = Translator.translate(getString(R.string.lbl_correct))
        lblCheck.text = Translator.translate(getString(R.string.lbl_submit_eload_title))
        tvPhone.text = Translator.translate(getString(R.string.str_data_plan_phone)) + " - " + phone
        tvAmount.text = amount
        tvDeductAmount.text = deductAmount
        tvEloadRemain.text = Translator.translate(getString(R.string.lbl_remaining_eload_balance))
        tvEloadRemainBalance.text = balance
        tvMobileNumber.text = Translator.translate(giftPlan.name!!)

        btnCancel.setOnClickListener(CancelDialogListener(dialog))
        btnConfirm.setOnClickListener(BuyPlanClickListener(this, dialog, phone))
        // Skipping show while the activity is finishing avoids attaching a window to an activity
        // that is going away.
        if (!isFinishing) {
            dialog.show()
        }
    }

    fun showGetPhoneNumberDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_data_plan_confirm, null)
        // Theme 0 lets BottomSheetDialog resolve its default bottom-sheet theme.
        val dialogs: Dialog = BottomSheetDialog(this, 0)
        dialogs.setContentView(view)
        val imgDataPlan = dialogs.findViewById<SimpleDraweeView>(R.id.img_data_plan)
        val txtTitle = dialogs.findViewById<TextView>(R.id.txt_title)
        val txtName = dialogs.findViewById<TextView>(R.id.txt_name)
        val txtPrice = dialogs.findViewById<TextView>(R.id.txt_price)
        val txtDeductPrice = dialogs.findViewById<TextView>(R.id.txt_deduct_price)
        val txtPhoneNumberTitle = dialogs.findViewById<TextView>(R.id.txt_phone_no)
        val txtOptTitle = dialogs.findViewById<TextView>(R.id.txt_opt)
        // These two fields are stored on the activity because the listeners and later dialogs
        // reach them through it.
        tvPhoneNumberError = dialogs.findViewById(R.id.tvPhoneNumberError)
        edtPhoneNum = dialogs.findViewById(R.id.edt_phone_num)
        val btnCancel = dialogs.findViewById<View>(R.id.btn_cancel) as Button
        val btnBuy = dialogs.findViewById<View>(R.id.btn_buy) as Button

        // Only the listed views get unicodeTypeface; otherwise they keep the layout's typeface.
        if (Translator.isUnicode()) {
            txtTitle.typeface = unicodeTypeface
            txtName.typeface = unicodeTypeface
            txtPrice.typeface = unicodeTypeface
            txtDeductPrice.typeface = unicodeTypeface
            txtPhoneNumberTitle.typeface = unicodeTypeface
            btnCancel.typeface = unicodeTypeface
            btnBuy.typeface = unicodeTypeface
            tvPhoneNumberError.typeface = unicodeTypeface
        }

        imgDataPlan.setImageURI(giftPlan.image!!)
        txtTitle.text = Translator.translate(giftPlan.name!!)
        txtName.text = giftCardPlan!!.name
        txtPrice.text = Translator.translate(getString(R.string.str_plan_amount)) + " - " +
                giftCardPlan!!.showPrice + " Ks"
        txtDeductPrice.text = Translator.translate(getString(R.string.str_deduct_amount)) + " - " +
                giftCardPlan!!.deductPrice + " Ks"
        txtPhoneNumberTitle.text = Translator.translate(getString(R.string.enter_phone_no_operator))
        txtOptTitle.text = Translator.translate(getString(R.string.ent_operator))
        btnCancel.text = Translator.translate(getString(R.string.str_cancel))
        btnBuy.text = Translator.translate(getString(R.string.str_buy))

        // contacts icon at the end of the phone field
        edtPhoneNum.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            if (Build.VERSION.SDK_INT < 21)
                VectorDrawableCompat.create(resources, R.drawable.ic_contacts, theme)
            else
                resources.getDrawable(R.drawable.ic_contacts, theme),
            null
        )
        edtPhoneNum.setOnTouchListener(PhoneNumberTouchListener(this, edtPhoneNum))
        // "dataplan" attaches PhoneNumberWatcher; any other type marks the purchase as a gift card
        // and attaches PhoneErrorHideWatcher instead.
        if (buyType == "dataplan") {
            edtPhoneNum.addTextChangedListener(PhoneNumberWatcher(this))
        } else {
            isGiftCard = true
            edtPhoneNum.addTextChangedListener(PhoneErrorHideWatcher(this))
        }

        btnCancel.setOnClickListener(CloseDialogListener(dialogs))
        btnBuy.setOnClickListener(ConfirmPhoneClickListener(this, dialogs))
        if (!isFinishing) {
            dialogs.show()
        }
    }

    fun setPresenter(obj: Any) {
        val presenter: PaymentCallback = obj as PaymentCallback
    }

    override fun onError(e: Throwable) {
        // Errors that arrive after the activity has started finishing are dropped with no dialog.
        if (!isFinishing) {
            // The 403 check comes before the "server" check, so session expiry wins when both
            // match. Any other message is reported as no internet. A null localizedMessage is
            // reported as no internet too.
            if (e.localizedMessage?.contains("403 Forbidden") == true) {
                callbacks.showSessionTimeoutDialog(this)
            } else if (e.localizedMessage?.toLowerCase()?.contains("server") == true)
                callbacks.showMessageDialog(
                    this,
                    getString(R.string.lbl_server_error)
                )
            else
                callbacks.showMessageDialog(this, getString(R.string.lbl_no_internet))
        }
    }

    /**
     * Both the permission request and the picker use request code 100, but they return through
     * different callbacks. After a grant, onRequestPermissionsResult calls this again, and the
     * check then passes.
     */
    fun pickContact() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 100)
                return
            }
        }
        val intent = Intent(
            Intent.ACTION_PICK,
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        )
        startActivityForResult(intent, 100)
    }

    /**
     * Stores the response and its eMoney string for the confirmation dialog.
     */
    override fun showWallet(response: WalletResponse) {
        walletResponse = response
        balance = response!!.data.eMoney
    }

    @SuppressLint("Recycle")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes, cancelled picks and empty intents are ignored.
        if (requestCode == 100 && resultCode == android.app.Activity.RESULT_OK && data != null) {
            val uri: Uri? = data.data
            val cursor =
                contentResolver.query(uri!!, null, null, null, null)!!
            // Only the first row is read, which is the single phone entry the picker returned.
            cursor.moveToFirst()
            var num: String =
                cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            cursor.close()
            // strip separators and replace the country code with a leading 0
            num = num.replace("-", "")
            num = num.replace(" ", "")
            num = num.replace("+95", "0")
            // Worked example: "+95 9-123 456" becomes "+95 9123 456", then "+959123456", then
            // "09123456". Each replace applies to every occurrence, not just the first one.
            phoneNumber = num
            edtPhoneNum.setText(num)
        }
    }
    /**
     * Logs an analytics event, reads the purchase type and plan from the intent, builds the title,
     * shows the plan's name and image, and fills the sub-plan list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_plan_detail)
        val params = Bundle()
        params.putString("app_version", "7.2.8")
        params.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        appEventsLogger.logEvent("Data Plan Detail Activity", params)
        // Both extras are required, because !! throws when either is missing.
        buyType = intent.getStringExtra("buyType")!!
        giftPlan = intent.getParcelableExtra("giftPlan")!!
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val builder = if (buyType == "dataplan") {
            SpannableStringBuilder(Translator.translate(getString(R.string.lbl_data_plan)))
        } else {
            SpannableStringBuilder(Translator.translate(getString(R.string.lbl_gift_card)))
        }
        // The bold Unicode span covers the whole title.
        if (Translator.isUnicode()) {
            builder.setSpan(
                BoldTypefaceSpan("", unicodeTypeface),
                0,
                builder.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        supportActionBar?.title = builder
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        var mTvGiftDataPlan =findViewById<MMTextView>(ViewIds.tvGiftDataPlan)
        mTvGiftDataPlan.text = giftPlan.name
        val mSdvGiftItem =findViewById<SimpleDraweeView>(ViewIds.sdvGiftDataPlan)
        mSdvGiftItem.setImageURI(giftPlan.image)
        val opt = giftPlan.opt
        if (opt != null && opt.isNotEmpty()) {
            opt.toInt()
        }
        presenter.onCancel()

        var mRvGiftPlan =findViewById<RecyclerView>(ViewIds.rvGiftDataPlan)
        mRvGiftPlan.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRvGiftPlan.adapter = adapter

        // Appends every plan of giftPlan to the adapter and refreshes the list. giftPlanList must
        // not be null.
        adapter.plans.addAll(giftPlan.giftPlanList!!)
        adapter.notifyDataSetChanged()

        var mBtnBuyGiftPlan =findViewById<MMButtonView>(ViewIds.btnBuyGiftDataPlan)
        // The buy button starts the flow by opening the phone dialog through
        // ShowPhoneDialogClickListener.
        mBtnBuyGiftPlan.setOnClickListener(ShowPhoneDialogClickListener(this))
    }

    val presenter: PaymentCallback
        get() {
            return presenterProvider as PaymentCallback
        }

    /**
     * Clears the Fresco and Glide memory caches and asks for garbage collection. Any exception is
     * swallowed so teardown still finishes.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
            System.gc()
            Runtime.getRuntime().gc()
        } catch (ignored: Exception) {
        }
    }

    val adapter: GiftCardPlanAdapter
        get() {
            return adapterProvider.value
        }

    /**
     * Only code 100 is handled. If the first permission is granted, the contact pick is retried; a
     * denial does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == 100) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickContact()
            }
        }
    }

    /**
     * Calls presenter.onCancel and then shows the server's message; a null message throws at the
     * !!.
     */
    override fun showTopup(response: TopupResponse) {
        presenter.onCancel()
        if (!isFinishing) {
            callbacks.showMessageDialog(this, response.response.message!!)
        }
    }
}
