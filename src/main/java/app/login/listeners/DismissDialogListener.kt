/*
 * A stateless Material Dialogs button callback, shared as one object, that dismisses the dialog
 * whatever action fired it.
 */
package app.login.listeners

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

object DismissDialogListener : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}
