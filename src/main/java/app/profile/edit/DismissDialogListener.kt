package app.profile.edit

import d.b.a.b
import d.b.a.g

/**
 * Stateless single instance that closes the dialog whatever button value arrives.
 */
object DismissDialogListener : g.i {
    override fun a(dialog: g, which: b) {
        dialog.dismiss()
    }
}
