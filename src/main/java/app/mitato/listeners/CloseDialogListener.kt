/*
 * Closes the dialog and then finishes EditGuarantorInfoActivity, whatever button index arrives in
 * p1.
 */
package app.mitato.listeners

import android.content.DialogInterface
import com.gardemex.app.view.sugardaddy.rejectloanform.EditGuarantorInfoActivity

class CloseDialogListener(private val activity: EditGuarantorInfoActivity)
    : DialogInterface.OnClickListener{
    override fun onClick(p0: DialogInterface, p1: Int) {
        p0.dismiss()
        activity.finish()
    }
}
