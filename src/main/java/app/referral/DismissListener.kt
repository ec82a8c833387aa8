package app.referral

import d.b.a.b
import d.b.a.g

/**
 * Holds no state, so one instance serves every dialog. Any button simply dismisses it.
 */
object DismissListener: g.i {
    override fun a(dialog: g, which: b) {
        dialog.dismiss()
    }
}
