/*
 * Forwards every click straight to the activity's validTextField; this listener adds nothing
 * beyond the hand-off.
 */
package d.a.a.a.h0.calculator

import android.view.View
import com.gardemex.app.view.sugardaddy.loancalculator.LoanCalculatorActivity

class ValidateClickListener(val activity: LoanCalculatorActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.validTextField()
    }
}
