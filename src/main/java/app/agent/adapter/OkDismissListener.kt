/*
 * Shared button listener that only dismisses the dialog it belongs to.
 */
package app.agent.adapter

import android.content.DialogInterface

internal object OkDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
