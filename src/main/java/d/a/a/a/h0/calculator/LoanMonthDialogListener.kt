/*
 * Handles a choice from the loan-month dialog list by showing the chosen months entry in the edit
 * field and mapping the position to a month count.
 */
package d.a.a.a.h0.calculator

import android.content.DialogInterface
import app.ViewIds
import com.gardemex.app.view.sugardaddy.loancalculator.LoanCalculatorActivity
import me.myatminsoe.mdetect.MMEditText

class LoanMonthDialogListener(val activity: LoanCalculatorActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, position: Int) {
        dialog.dismiss()
        val item = activity.months[position]
        activity.findViewById<MMEditText>(ViewIds.edt_loan_month).setText(item)
        // Positions 0, 1 and 2 give "3", "6" and "12"; for example, position 1 sets selectedMonth
        // to "6". Any other position leaves selectedMonth unchanged.
        when (position) {
            0 -> activity.selectedMonth = "3"
            1 -> activity.selectedMonth = "6"
            2 -> activity.selectedMonth = "12"
        }
    }

}
