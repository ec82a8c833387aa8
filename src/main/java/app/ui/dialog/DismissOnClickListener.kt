package app.ui.dialog

import android.view.View

class DismissOnClickListener(private val dialog: d.b.a.g) : View.OnClickListener {
    /**
     * Closes the dialog and runs nothing else.
     */
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
