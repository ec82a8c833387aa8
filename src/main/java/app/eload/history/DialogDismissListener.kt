package app.eload.history

import android.content.DialogInterface

/**
 * Singleton dialog button listener that dismisses whichever dialog reports the click.
 */
object DialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
