/*
 * On each click, runs the given action first and then dismisses the dialog.
 */
package app.ui.dialog

import android.view.View

class ClickAndDismissListener(
    private val action: () -> Unit,
    private val dialog: com.afollestad.materialdialogs.MaterialDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        action()
        dialog.dismiss()
    }
}
