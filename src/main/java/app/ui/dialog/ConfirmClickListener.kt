package app.ui.dialog

class ConfirmClickListener(private val callback: () -> Unit) : d.b.a.g.i {

    /**
     * The dialog is dismissed before the callback runs.
     */
    override fun a(dialog: d.b.a.g, which: d.b.a.b) {
        dialog.dismiss()
        callback()
    }
}
