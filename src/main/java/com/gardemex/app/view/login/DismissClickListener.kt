package com.gardemex.app.view.login

import d.b.a.b
import d.b.a.g

object DismissClickListener :
    g.i {
    /**
     * Shared handler that closes the dialog whichever button fired it.
     */
    override fun a(
        dialog: g,
        which: b
    ) {
        dialog.dismiss()
    }
}
