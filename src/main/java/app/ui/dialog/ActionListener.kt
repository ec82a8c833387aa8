/*
 * Adapts a no-argument lambda to a MaterialDialog button callback, ignoring the dialog and the
 * pressed action.
 */
package app.ui.dialog

class ActionListener(private val callback: () -> Unit) : com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: com.afollestad.materialdialogs.MaterialDialog, which: com.afollestad.materialdialogs.DialogAction) {
        callback()
    }
}
