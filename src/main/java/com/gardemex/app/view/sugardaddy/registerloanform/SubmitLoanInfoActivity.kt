/*
 * Lets the applicant choose a loan term and submit the loan request, then moves on to the
 * signature step. onCreate reads the applicant id from the Intent and the user id from shared
 * preferences. It creates a QueryRepository with this activity as its DocumentCallback, and binds
 * the term spinner and the submit button to listeners that receive this activity. Results come
 * back through showReceipt or onError, and both dismiss the BaseActivity progress dialog before
 * acting.
 */
package com.gardemex.app.view.sugardaddy.registerloanform

import android.os.Bundle
import android.widget.ArrayAdapter
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.gardemex.app.base.BaseActivity
import app.garronia.listeners.SubmitLoanClickListener
import app.garronia.listeners.SubmitLoanSpinnerListener
import app.callback.instalment.DocumentCallback
import app.callback.instalment.ProgressCallback
import app.remote.model.LoanSubmitResult
import app.remote.impl.QueryRepository
import com.gardemex.app.R
import kotlinx.android.synthetic.main.loan_activity_loan_amount.*
import app.util.Translator

class SubmitLoanInfoActivity : BaseActivity(), DocumentCallback {
    lateinit var submitLoanInfoPresenter: ProgressCallback
    var instalmentUserId = 0
    /**
     * JvmName gives the accessors the JVM names getUserId2 and setUserId2, while Kotlin code still
     * uses userId, so they never share a signature with any other getUserId in the class
     * hierarchy.
     */
    @get:JvmName("getUserId2") @set:JvmName("setUserId2") var userId = 0
    /**
     * Starts empty; this class itself never assigns it.
     */
    var loanMonth = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instalmentUserId = intent.getIntExtra("instalment_user_id", 0)
        // The stored "user" value must be a decimal integer string. toInt throws
        // NumberFormatException otherwise, including when the key is missing and the empty default
        // comes back.
        userId = applicationContext.getSharedPreferences("rgo47", 0)
            .getString("user", "")!!.toInt()
        submitLoanInfoPresenter = QueryRepository(this, this)
        setContentView(R.layout.loan_activity_loan_amount)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // loanMonths is a property initialised at construction, so it is ready here. ArrayAdapter
        // renders each Int through toString, giving rows 3, 6 and 12 at positions 0, 1 and 2.
        val spinnerAdapter = ArrayAdapter(
            this,
            R.layout.layout_spinner_item, loanMonths
        )
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        spinner_loan_month.adapter = spinnerAdapter
        spinner_loan_month.onItemSelectedListener = SubmitLoanSpinnerListener(this)
        btn_submit.setOnClickListener(
            SubmitLoanClickListener(
                this
            )
        )
        lbl_loan_amount.text = Translator.translate(getString(R.string.lbl_loan_amount))
        lbl_loan_month.text = Translator.translate(getString(R.string.lbl_loan_month))
        lbl_loan_purpose.text = Translator.translate(getString(R.string.lbl_loan_purpose))
        btn_submit.text = Translator.translate(getString(R.string.lbl_loan_submit))
    }

    fun setPresenter(presenter: ProgressCallback) {

    }

    /**
     * Only response code 200 leads to SignatureActivity, carrying the applicant id from data;
     * finishing first keeps Back from returning here. Any other code shows response.message in a
     * translated alert.
     */
    override fun showReceipt(submitForm: LoanSubmitResult) {
        progressDialog.dismiss()
        if (submitForm.response.code != null && submitForm.response.code == 200) {
            intent = Intent(this, SignatureActivity::class.java)
            intent.putExtra("instalment_user_id", submitForm.data.instalmentUserId)
            finish()
            startActivity(intent)
        } else {
            showErrorDialog(submitForm.response.message!!)
        }
    }

    override fun onError(error: String) {
        progressDialog.dismiss()
        showErrorDialog(error!!)
    }

    fun showErrorDialog(error: String){
        val errorMessage = Translator.translate(error)
        val buttonLabel = Translator.translate(getString(R.string.lbl_ok))
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setMessage(errorMessage)
        builder.setPositiveButton(
            buttonLabel,
            DismissListener
        )
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }

    object DismissListener: DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Term options in the order the spinner lists them.
     */
    private val loanMonths = arrayOf(3, 6, 12)
}
