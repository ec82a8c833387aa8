/*
 * Checks that the loan amount and purpose are filled in. If the device is online, it shows the
 * progress dialog and passes the amount, the purpose and the activity's instalmentUserId,
 * loanMonth and userId to onUploadDone. The loan month is not read from a view;
 * SubmitLoanSpinnerListener keeps loanMonth current.
 */
package app.garronia.listeners

import android.view.View
import android.widget.EditText
import app.ViewIds
import com.gardemex.app.R
import com.gardemex.app.view.sugardaddy.registerloanform.SubmitLoanInfoActivity

class SubmitLoanClickListener(val activity: SubmitLoanInfoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The safe call makes a missing view count as empty, so the error branch runs, and setting
        // its error then does nothing.
        if (activity.findViewById<EditText>(ViewIds.edt_loan_amount)?.text.isNullOrEmpty()) {
            activity.findViewById<EditText>(ViewIds.edt_loan_amount)?.error = activity.resources.getString(
                    R.string.lbl_loan_amount)
        } else if (activity.findViewById<EditText>(ViewIds.edt_loan_purpose)?.text.isNullOrEmpty()) {
            activity.findViewById<EditText>(ViewIds.edt_loan_purpose)?.error = activity.resources.getString(
                    R.string.lbl_loan_purpose)
        } else {
            // The amount is passed as raw text and is not parsed as a number here.
            if (activity.tracker.isConnected(activity)!!) {
                activity.progressDialog.show()
                val loanAmount =
                        activity.findViewById<EditText>(ViewIds.edt_loan_amount).text.toString()
                val loanPurpose =
                        activity.findViewById<EditText>(ViewIds.edt_loan_purpose).text.toString()
                activity.submitLoanInfoPresenter.onUploadDone(activity.instalmentUserId, loanAmount,
                        activity.loanMonth, loanPurpose, activity.userId, 0)
            } else activity.showErrorDialog(activity.resources.getString(R.string.str_no_internet_connection))
        }
    }

}
