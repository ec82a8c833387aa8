/*
 * Button callback that dismisses the dialog first and only then runs the callback, the reverse of
 * ClickAndDismissListener's order.
 */
package app.ui.dialog

class ConfirmClickListener(private val callback: () -> Unit) : com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: com.afollestad.materialdialogs.MaterialDialog, which: com.afollestad.materialdialogs.DialogAction) {
        dialog.dismiss()
        callback()
    }
}
