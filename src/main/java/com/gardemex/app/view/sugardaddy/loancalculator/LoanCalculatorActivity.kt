/*
 * Collects the loan inputs and opens LoanCalculateDetailActivity with them. The month field gets a
 * LoanMonthTouchListener, and the calculate button gets a ValidateClickListener; both hold this
 * activity. showMonthDialog lists the month labels with a LoanMonthDialogListener. validTextField
 * requires a non-blank amount. It falls back to rate "5" and sends amount, selectedMonth and rate
 * as string extras.
 */
package com.gardemex.app.view.sugardaddy.loancalculator

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import d.a.a.a.h0.calculator.LoanMonthDialogListener
import d.a.a.a.h0.calculator.LoanMonthTouchListener
import d.a.a.a.h0.calculator.ValidateClickListener
import com.gardemex.app.R
import kotlinx.android.synthetic.main.activity_loan_calculator.*

class LoanCalculatorActivity : AppCompatActivity() {

  // months are the dialog labels, and selectedMonth is the count passed on. It starts at "3" to match the
  // default "3 months" text.
  val months = arrayOf("3 months", "6 months", "1 year")
  var selectedMonth = "3"
  // Filled only in validTextField, just before the detail screen is started.
  var interestRate = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_loan_calculator)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title = getString(R.string.lbl_loan_calculator)

    // These prefilled texts match the defaults selectedMonth "3" and the fallback rate "5".
    edt_loan_month.setText("3 months")
    edt_interest_rate.setText("5")

    edt_loan_month.setOnTouchListener(LoanMonthTouchListener(this))
    btn_calculate.setOnClickListener(ValidateClickListener(this))

  }

  fun showMonthDialog() {
    val builder = AlertDialog.Builder(this)
    // The dialog reports the tapped row's index to the listener, in the order of the months array,
    // 0 to 2.
    builder.setItems(months, LoanMonthDialogListener(this))
    val dialog = builder.create()
    dialog.show()
  }

  fun validTextField() {
    val valid: Boolean
    // An amount that is blank after trimming marks the layout with "Error" and forces the keyboard
    // open, but only if the field actually took focus.
    if (edt_loan_amount.text.toString().trim().isEmpty()) {
      layout_loan_amount.error = "Error"
      if (edt_loan_amount.requestFocus()) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
      }
      valid = false
    } else {
      // The error is cleared only when the amount passes, so a corrected field loses its earlier
      // mark.
      layout_loan_amount.isErrorEnabled = false
      valid = true
    }
    if (valid) {
      //fall back to the default interest rate when none is entered
      if (edt_interest_rate?.text.isNullOrEmpty()) {
        interestRate = "5"
      } else {
        interestRate = edt_interest_rate.text.toString()
      }
      val intent = Intent(this, LoanCalculateDetailActivity::class.java)
      intent.putExtra("loan_amount", edt_loan_amount.text.toString())
      intent.putExtra("loan_month", selectedMonth)
      intent.putExtra("interest_rate", interestRate)
      startActivity(intent)
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    var handled = false
    when (item.itemId) {
      android.R.id.home -> {
        onBackPressed()
        handled = true
      }
    }
    return handled
  }


}
