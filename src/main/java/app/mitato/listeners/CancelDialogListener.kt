/*
 * On any dialog button click, dismisses the dialog and then finishes the passed-in user-info
 * activity, closing that screen.
 */
package app.mitato.listeners

import android.content.DialogInterface
import com.gardemex.app.view.sugardaddy.rejectloanform.EditInstalmentUserInfoActivity

class CancelDialogListener(private val activity: EditInstalmentUserInfoActivity) : DialogInterface.OnClickListener{

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
        activity.finish()
    }

}
