package app.topup.ui

object DismissClickListener : d.b.a.g.i {

    /**
     * This is a shared stateless instance, and any button routed here only closes the dialog.
     */
    override fun a(dialog: d.b.a.g, which: d.b.a.b) {
        dialog.dismiss()
    }
}
