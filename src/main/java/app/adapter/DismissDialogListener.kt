/*
 * Dismisses the dialog that fired it, whatever button index is passed.
 */
package app.adapter

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
