package app.ui.dialog

class ActionListener(private val callback: () -> Unit) : d.b.a.g.i {

    /**
     * Runs the callback without closing the dialog. The dialog stays open unless the callback
     * closes it.
     */
    override fun a(dialog: d.b.a.g, which: d.b.a.b) {
        callback()
    }
}
