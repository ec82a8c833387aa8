/*
 * Dialog button callback that, whichever button is pressed, calls the activity's showNotification
 * and then superOnBackPressed, in that order.
 */
package app.homepage

import com.gardemex.app.view.homepage.HomePageActivity
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class LogoutDialogListener (private val activity: HomePageActivity) : MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        activity.showNotification()
        // the base class's back handling, skipping HomePageActivity's own override
        activity.superOnBackPressed()
    }

}
