/*
 * Opens the wallet activity's date picker for the given field, starting at the date passed in at
 * construction rather than the field's text.
 */
package app.wallet.ui

import android.view.View
import android.widget.TextView
import com.gardemex.app.view.wallet.WalletActivity
import java.util.Date

/**
 * Show DatePicker Dialog
 */
class WalletDatePickerListener(
    private val activity: WalletActivity,
    private val tvDate: TextView,
    private val date: Date
) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.showDatePickerDialog(tvDate, date.time)
    }
}
