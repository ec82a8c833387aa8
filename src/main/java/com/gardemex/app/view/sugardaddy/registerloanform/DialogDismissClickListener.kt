/*
 * Dismisses the dialog passed to the constructor whenever the view it is attached to is clicked,
 * and ignores which view that was.
 */
package com.gardemex.app.view.sugardaddy.registerloanform

import android.app.Dialog
import android.view.View

class DialogDismissClickListener(
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
