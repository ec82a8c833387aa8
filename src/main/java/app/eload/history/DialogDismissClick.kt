package app.eload.history

import android.app.Dialog
import android.view.View

/**
 * Click listener that closes the given Dialog whenever its view is clicked.
 */
class DialogDismissClick(
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
