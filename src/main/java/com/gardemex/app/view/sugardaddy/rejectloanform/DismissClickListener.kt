package com.gardemex.app.view.sugardaddy.rejectloanform

import android.content.DialogInterface

/**
 * A stateless singleton, so one instance serves every alert; it only dismisses, whichever button
 * was pressed.
 */
object DismissClickListener : DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
