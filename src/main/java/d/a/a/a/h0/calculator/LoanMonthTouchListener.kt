package d.a.a.a.h0.calculator

import android.view.MotionEvent
import android.view.View
import com.gardemex.app.view.sugardaddy.loancalculator.LoanCalculatorActivity

/**
 * Opens the month choices when the month field is tapped; only the finger lift is consumed.
 */
class LoanMonthTouchListener(val activity: LoanCalculatorActivity) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            activity.showMonthDialog()
            v.performClick()
            return true
        }
        return false
    }
}
