package app.homepage

import com.gardemex.app.view.homepage.HomePageActivity
import d.b.a.b
import d.b.a.g

/**
 * Shows the notification first, then hands back handling to the base class.
 */
class LogoutDialogListener (private val activity: HomePageActivity) : g.i {

    override fun a(dialog: g, which: b) {
        activity.showNotification()
        // the base class's back handling, skipping HomePageActivity's own override
        activity.superOnBackPressed()
    }

}
