/*
 * A single shared button handler that dismisses the dialog, whichever button was pressed.
 */
package app.garronia.listeners

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
