/*
 * A stateless platform dialog button callback that dismisses the dialog, whichever button was
 * pressed.
 */
package app.login.listeners

import android.content.DialogInterface

object DismissDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
