package app.eload.history

import android.content.DialogInterface

/**
 * Shared listener that closes the clicking dialog, ignoring which button was pressed.
 */
object DialogDismissListenerB : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
