package com.gardemex.app.view.login

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

object DismissClickListener :
    MaterialDialog.SingleButtonCallback {
    /**
     * Shared handler that closes the dialog whichever button fired it.
     */
    override fun onClick(
        dialog: MaterialDialog,
        which: DialogAction
    ) {
        dialog.dismiss()
    }
}
