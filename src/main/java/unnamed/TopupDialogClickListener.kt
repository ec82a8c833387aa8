/*
 * Click listener for a dialog shown over TopupActivity: in both modes it re-enables the btn_fill
 * button and dismisses the dialog, which must be a Dialog. Modes other than 0 and 1 throw
 * NullPointerException.
 */
package unnamed

import android.app.Dialog
import android.view.View
import app.ViewIds
import com.gardemex.app.view.topup.TopupActivity
import me.myatminsoe.mdetect.MMButtonView

class TopupDialogClickListener(
        val mode: Int,
        val listener: Any?,
        val dialog: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val topupActivity = listener as TopupActivity
        when (mode) {
            0 -> {

                (topupActivity.findCachedViewById(ViewIds.btn_fill) as MMButtonView).isEnabled = true

                (dialog as Dialog).dismiss()
            }

            1 -> {

                (topupActivity.findCachedViewById(ViewIds.btn_fill) as MMButtonView).isEnabled = true

                (dialog as Dialog).dismiss()
            }

            else -> throw NullPointerException()
        }
    }
}
