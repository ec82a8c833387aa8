/*
 * Shared single-instance dialog button callback that dismisses the dialog whichever button action
 * triggered it.
 */
package app.topup.ui

object DismissClickListener : com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: com.afollestad.materialdialogs.MaterialDialog, which: com.afollestad.materialdialogs.DialogAction) {
        dialog.dismiss()
    }
}
