/*
 * Supplies one shared MaterialDialog button callback that dismisses the dialog it is attached to,
 * whichever button fires.
 */
package com.gardemex.app.view.login

import com.afollestad.materialdialogs.DialogAction as b
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.MaterialDialog as g

object DismissClickListener :
    MaterialDialog.SingleButtonCallback {
    override fun onClick(
        dialog: g,
        which: b
    ) {
        dialog.dismiss()
    }
}
