package app.ui.dialog

/**
 * Keeps no state, so one shared instance serves every dialog.
 */
object DismissListener : com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: com.afollestad.materialdialogs.MaterialDialog, which: com.afollestad.materialdialogs.DialogAction) {
        dialog.dismiss()
    }
}
