/*
 * Applies a choice from the time dialog: the chosen string fills the time field, and its integer
 * value becomes activity.lotteryTime.
 */
package app.lottery.check

import android.content.DialogInterface
import app.ViewIds
import com.gardemex.app.view.lottery.CheckLotteryActivity
import me.myatminsoe.mdetect.MMEditText

class TimeDialogListener(val activity: CheckLotteryActivity, val timeOptions: Array<String?>) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, position: Int) {
        dialogInterface.dismiss()
        activity.findViewById<MMEditText>(ViewIds.edt_time).setText(timeOptions[position])
        // toInt throws for a null or non-numeric entry.
        activity.lotteryTime = timeOptions[position]!!.toInt()
    }
}
