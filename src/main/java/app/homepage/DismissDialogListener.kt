package app.homepage

import d.b.a.b
import d.b.a.g

/**
 * Holds no state, so one shared instance can close any dialog.
 */
object DismissDialogListener : g.i {

    override fun a(dialog: g, which: b) {
        dialog.dismiss()
    }

}
