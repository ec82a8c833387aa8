/*
 * Handles a pick in the amount dialog: the chosen index selects an entry of
 * activity.amountOptions, which PhoneNumberWatcher fills, and writes it into the amount field.
 */
package app.topup.ui

import android.content.DialogInterface
import com.gardemex.app.view.topup.TopupActivity
import me.myatminsoe.mdetect.MMEditText
import app.ViewIds

class AmountSelectListener(val activity: TopupActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.findViewById<MMEditText>(ViewIds.edt_amount)
                .setText(activity.amountOptions[which])
    }
}
