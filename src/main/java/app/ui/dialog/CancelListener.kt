package app.ui.dialog

/**
 * Keeps no state, so one shared instance serves every dialog.
 */
object CancelListener : d.b.a.g.i {

    override fun a(dialog: d.b.a.g, which: d.b.a.b) {
        dialog.cancel()
    }
}
