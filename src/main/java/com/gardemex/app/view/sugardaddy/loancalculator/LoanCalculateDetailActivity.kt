/*
 * Builds a loan repayment summary from three string extras: amount, months and interest rate.
 * Principal is split into equal monthly parts. Each month's interest is the rate applied to the
 * balance still owed at the start of that month. Example: 1200 over 3 months at 5% gives parts of
 * 400 and balances 1200, 800, 400, 0. Interest is then 60, 40, 20, for a total of 120. Repayments
 * are 460, 440, 420, totalling 1320, with an average of 440. The totals are rounded up to at most
 * two decimals and shown through Translator.
 */
package com.gardemex.app.view.sugardaddy.loancalculator

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.util.appendAndSetText
import com.gardemex.app.R
import kotlinx.android.synthetic.main.activity_loan_calculate_detail.*
import java.math.RoundingMode
import java.text.DecimalFormat
import app.util.Translator

class LoanCalculateDetailActivity : AppCompatActivity() {

  var loanAmount = ""
  var loanMonth = ""
  var interestRate = ""

  /**
   * Each list has one entry per month, indexed from 0, except principleList, which also holds the
   * final balance.
   */
  var repaymentList = ArrayList<Double>() //store repayment list
  var principleList = ArrayList<Double>()
  var interestList = ArrayList<Double>()
  var actualRepaymentList = ArrayList<Double>()  //monthly = repayment + interest

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_loan_calculate_detail)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.title = getString(R.string.lbl_loan_calculator)

    // All three extras must be present, or the !! throws; a non-numeric value throws
    // NumberFormatException in the parsing below.
    loanAmount = intent.getStringExtra("loan_amount")!!
    loanMonth = intent.getStringExtra("loan_month")!!
    interestRate = intent.getStringExtra("interest_rate")!!

    lbl_loan_amount.text = Translator.translate(getString(R.string.lbl_loan_amount))
    lbl_loan_month.text = Translator.translate(getString(R.string.lbl_loan_month))
    lbl_loan_interest_rate.text = Translator.translate(getString(R.string.lbl_interset_rate))
    lbl_loan_monthly_repay_amount.text = Translator.translate(getString(R.string.lbl_monthly_repay_amount))
    lbl_total_interest_rate.text = Translator.translate(getString(R.string.lbl_total_interset_rate))
    lbl_total_repay_amount.text = Translator.translate(getString(R.string.lbl_total_repay_amount))

    //loan amount / loan month to get repayment list
    val repay =  loanAmount.toDouble() / loanMonth.toDouble()
    for (x in 0 until loanMonth.toInt()){
      repaymentList.add(repay)
    }
    //loan amount, principle amount
    val principle = loanAmount.toDouble()
    principleList.add(principle)
    for (x in 0 until loanMonth.toInt()){
      // Entry x+1 is the balance after month x's principal part, so principleList ends with
      // loanMonth+1 values, the last near zero.
      principleList.add((principleList[x] - repaymentList[x]))
    }

    //interest = principle amount * (interest rate/100)
    val interestRate1 = interestRate.toDouble()
    for (x in 0 until loanMonth.toInt()){
      // Only the opening balances, indices 0 to loanMonth-1, earn interest; the rate is applied
      // once per month, not divided by 12.
      interestList.add(principleList[x] * (interestRate1 / 100.0))
    }

    var totalRepaymentAmount = 0.0
    var totalInterest = 0.0
    //total interest
    for (x in 0 until loanMonth.toInt()){
      totalInterest += interestList[x]
    }

    //monthly repay amount
    for (x in 0 until loanMonth.toInt()){
      actualRepaymentList.add(repaymentList[x] + interestList[x])
    }
    //total repay amount
    for (m in actualRepaymentList){
      totalRepaymentAmount += m
    }
    //monthly repay amount
    val monthlyRepaymentAmount = totalRepaymentAmount / loanMonth.toDouble()

    // ".##" keeps up to two decimals, drops trailing zeros and has no minimum integer digit:
    // 1320.0 shows as "1320", 0.5 as ".5", and with UP rounding 12.341 shows as "12.35".
    val df = DecimalFormat(".##")
    df.roundingMode = RoundingMode.UP

    appendAndSetText(StringBuilder(), loanMonth, " month", txt_loan_month)
    txt_loan_amount.text = Translator.translate(loanAmount + " " + getString(R.string.str_kyat))
    txt_loan_interest_rate.text = Translator.translate(interestRate + " %")
    txt_total_interest_rate.text = Translator.translate("${df.format(totalInterest)} " + getString(R.string.str_kyat))
    txt_total_repay_amount.text = Translator.translate("${df.format(totalRepaymentAmount)} " + getString(R.string.str_kyat))
    txt_monthly_repay_amount.text = Translator.translate("${df.format(monthlyRepaymentAmount)} " + getString(R.string.str_kyat))

  }

  /**
   * The toolbar Up arrow acts as Back; any other item returns false without calling super.
   */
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
