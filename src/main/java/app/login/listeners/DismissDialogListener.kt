package app.login.listeners

import d.b.a.b
import d.b.a.g

object DismissDialogListener : g.i {
    override fun a(dialog: g, which: b) {
        // Dismisses whichever button was pressed, because which is ignored.
        dialog.dismiss()
    }
}
