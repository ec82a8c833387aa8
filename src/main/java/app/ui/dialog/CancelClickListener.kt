/*
 * Dismisses the given MaterialDialog when the view it is set on is clicked.
 */
package app.ui.dialog

import android.view.View

class CancelClickListener(private val dialog: com.afollestad.materialdialogs.MaterialDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
