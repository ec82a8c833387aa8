/*
 * Opens the wallet activity's date picker for the end-date field, starting it at the date parsed
 * from the start-date field's current text.
 */
package app.wallet.ui

import android.view.View
import android.widget.TextView
import com.gardemex.app.view.wallet.WalletActivity
import java.text.SimpleDateFormat

class DateParseClickListener(
    private val activity: WalletActivity,
    private val tvFromDate: TextView?,
    private val sdf: SimpleDateFormat,
    private val tvToDate: TextView
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val fromDate = tvFromDate!!.text
        // parse throws ParseException if the text doesn't fit sdf's pattern; time is in epoch
        // milliseconds.
        val date = sdf.parse(fromDate.toString())!!
        activity.showDatePickerDialog(tvToDate, date.time)
    }
}
