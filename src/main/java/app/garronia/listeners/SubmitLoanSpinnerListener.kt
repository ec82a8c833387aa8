/*
 * Stores the selected spinner item's text as the activity's loanMonth, which
 * SubmitLoanClickListener sends with the loan. Clearing the selection keeps the last value.
 */
package app.garronia.listeners

import android.view.View
import android.widget.AdapterView
import com.gardemex.app.view.sugardaddy.registerloanform.SubmitLoanInfoActivity

class SubmitLoanSpinnerListener(val activity: SubmitLoanInfoActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.loanMonth = parent!!.getItemAtPosition(position).toString()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
