package app.ui.dialog

import android.view.View

class CancelClickListener(private val dialog: d.b.a.g) : View.OnClickListener {

    /**
     * Accepts a null view and ignores it.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
