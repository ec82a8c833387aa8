/*
 * Shared dialog button callback that only closes the dialog the button was pressed on, and keeps
 * no state.
 */
package app.referral

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

object DismissListener: MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}
