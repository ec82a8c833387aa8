package app.ui.address

import d.b.a.b
import d.b.a.g

object DismissDialogListener : g.i {
    /**
     * Closes the dialog whichever button was pressed.
     */
    override fun a(dialog: g, which: b) {
        dialog.dismiss()
    }
}
