package app.referral

/**
 * A stateless singleton, so one instance can serve every dialog.
 */
object DismissDialogListener : d.b.a.g.i {
    override fun a(dialog: d.b.a.g, action: d.b.a.b) {
        dialog.dismiss()
    }
}
