/*
 * Closes the Dialog passed in at construction whenever the view it is attached to is clicked; the
 * clicked view itself is ignored.
 */
package com.gardemex.app.view.sugardaddy.rejectloanform

import android.app.Dialog
import android.view.View

class DismissDialogClickListener(private val dialog:Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
