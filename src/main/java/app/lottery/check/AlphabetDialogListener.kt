package app.lottery.check

import android.content.DialogInterface
import app.ViewIds
import com.gardemex.app.view.lottery.CheckLotteryActivity
import me.myatminsoe.mdetect.MMEditText

class AlphabetDialogListener(val activity: CheckLotteryActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, position: Int) {
        dialogInterface.dismiss()
        // Position indexes activity.alphabets. The field text and activity.selectedAlphabet are set from
        // the same entry.
        activity.findViewById<MMEditText>(ViewIds.edt_alphabet).setText(activity.alphabets[position])
        activity.selectedAlphabet = activity.alphabets[position]
    }
}
