package com.gardemex.app.view.sugardaddy.rejectloanform

import android.content.DialogInterface

/**
 * Stateless, so one shared instance serves every dialog. Closes the dialog whichever button was
 * pressed.
 */
object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
