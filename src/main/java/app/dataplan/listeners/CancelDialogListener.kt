/*
 * Closes its dialog on any click and ignores which view was clicked.
 */
package app.dataplan.listeners

import android.app.Dialog
import android.view.View

/**
 * Dismisses the given dialog.
 */
class CancelDialogListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
