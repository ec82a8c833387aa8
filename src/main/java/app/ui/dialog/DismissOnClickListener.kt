package app.ui.dialog

import android.view.View

class DismissOnClickListener(private val dialog: com.afollestad.materialdialogs.MaterialDialog) : View.OnClickListener {
    /**
     * Closes the dialog and runs nothing else.
     */
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
