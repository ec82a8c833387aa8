/*
 * Click listener that closes the dialog it was built with.
 */
package app.setting

import android.app.Dialog
import android.view.View

class DismissDialogListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }

}
