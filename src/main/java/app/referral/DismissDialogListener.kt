/*
 * Stateless shared callback that closes whichever dialog invoked it, whatever button action was
 * pressed.
 */
package app.referral

object DismissDialogListener : com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: com.afollestad.materialdialogs.MaterialDialog, action: com.afollestad.materialdialogs.DialogAction) {
        dialog.dismiss()
    }
}
