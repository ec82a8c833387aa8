/*
 * Shows a card payment form for an order and computes the total, including a transaction fee.
 * onCreate reads the order id, transaction id and amount from the launching intent, derives the
 * fee from the user session's configured percent entries, and fills the subtotal, fee and total
 * labels. Card typing and the pay button are handed to listener objects that receive this
 * activity. Payment outcomes arrive through showOnePayResult or showOnePayResultError, which close
 * the progress dialog and show a message. Every exit through its dialogs sets RESULT_OK, and the
 * boolean extra cbResult tells the caller whether payment succeeded.
 */
package com.gardemex.app.view.orderreceipt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.gardemex.app.base.BaseActivity
import app.callback.AccountView
import app.callback.OnePayResultView
import app.orderreceipt.callbacks.CardTypeTextWatcher
import app.orderreceipt.callbacks.CbMasterPayClickListener
import app.ui.dialog.PaymentPercentHelper
import com.gardemex.app.R
import com.gardemex.app.model.checkout.OnePayCallbackModel
import com.gardemex.app.presenter.orderreceipt.CbMasterPresenter
import kotlinx.android.synthetic.main.activity_cb_master.*
import kotlin.math.roundToLong

class CbMasterActivity : BaseActivity(), OnePayResultView {

    /**
     * Fee in whole Ks, set once in onCreate from the rounded rate and added to the amount for the
     * total.
     */
    var transactionFee: Long = 0
    /**
     * These validity and card-brand flags are never changed within this class; they are public,
     * and this activity is passed to the text watcher and the click listener.
     */
    var isCardNumberValid: Boolean = false
    var isExpiryMonthValid: Boolean = false
    var isExpiryYearValid: Boolean = false
    var isCvvValid: Boolean = false
    var isCardHolderValid: Boolean = false
    var isVisa: Boolean = false
    var isMasterCard: Boolean = false
    var isMaster2Series: Boolean = false
    var isJcb: Boolean = false
    var isJcb15: Boolean = false
    var orderId: String = ""
    var orderNo: String = ""
    private var note: String = ""
    /**
     * Kept as a string, but it must parse as an Int, because onCreate calls toInt() on it to build
     * the total.
     */
    var amount: String = "25000"
    private var reference: String = ""

    /**
     * Created on first access, with the application and this activity as its view callback.
     */
    val cbMasterPresenter: AccountView by lazy {
        CbMasterPresenter(this.application, this)
    }

    override fun showOnePayResultError(error: String) {
        if (progressDialog.isShowing)
            progressDialog.dismiss()
        // Skips the dialog when the activity is already finishing, so no dialog is attached to a
        // closing window.
        if (!this.isFinishing)
            callbacks.showConfirmWithCallbackDialog(this, error) {}
    }

    override fun showOnePayResult(response: OnePayCallbackModel) {
        if (progressDialog.isShowing)
            progressDialog.dismiss()

        // Only code 200 counts as success, and on success the message must be non-null, since it
        // is unwrapped with !!.
        if (response?.response?.code == 200) {
            if (!this.isFinishing)
                callbacks.showConfirmWithCallbackDialog(this, response.response.message!!) {
                    val intent = Intent()
                    intent.putExtra("cbResult", true)
                    // Success and cancellation both return RESULT_OK, so the caller must read
                    // cbResult rather than the result code.
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
        } else {
            if (!this.isFinishing)
                callbacks.showConfirmWithCallbackDialog(this, response?.response?.message ?: "") {}

        }
    }


    override fun setPresenter(presenter: Any?) {
        presenter as AccountView
    }

    override fun onBackPressed() {
        callbacks.showTwoMessageDialog(
            this,
            getString(R.string.cb_master_leave),
            getString(R.string.lbl_ok)
        ) {
            val intent = Intent()
            intent.putExtra("cbResult", false)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cb_master)
        // Each extra falls back to the field's current value when it is absent.
        orderId = intent.getStringExtra("order_id") ?: orderId
        orderNo = intent.getStringExtra("transactionId") ?: orderNo
        amount = intent.getStringExtra("amount") ?: amount

        // FLAG_SECURE keeps the card form out of screenshots and the recent-apps preview.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        supportActionBar!!.title = "Debit/Credit Payment"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        tvSubTotal.text = StringBuilder()
            .append(amount)
            .append(" Ks")
            .toString()

        val rate: Double
        // A fee applies only when the session flag is true and the percent string is non-empty;
        // otherwise the rate is zero.
        if (userSession.getBoolean("visa_master_transaction") && userSession.getString("visa_master_percent").isNotEmpty()) {
            // Parse the payment rates string
            val paymentRates = userSession.getString("visa_master_percent").split("#")

            // Transaction fee for the amount
            rate = PaymentPercentHelper.findApplicableRate(amount, paymentRates)
        } else {
            rate = 0.0
            // No transaction fee or rate configured
        }

        // The helper's result is used directly as the fee in Ks, rounded to the nearest whole
        // number: for example, 437.5 gives 438.
        transactionFee = rate.roundToLong()

        // A Long's string has no decimal point, so the split keeps it whole.
        tvTransactionFee.text = StringBuilder()
            .append(((rate).roundToLong().toString()).split(".")[0])
            .append(" Ks")
            .toString()

        etVisaCardNumber.addTextChangedListener(CardTypeTextWatcher(this))

        // With amount "25000" and a fee of 438, the total reads 25438 Ks.
        tvTotal.text = StringBuilder()
            .append(amount.toInt() + transactionFee)
            .append(" Ks")
            .toString()

        btnProcessPayment.setOnClickListener(CbMasterPayClickListener(this))
    }
}
