/*
 * Logs an analytics event with the app version and stored user id when the add-address control is
 * tapped, then opens the new-address screen.
 */
package app.ui.address

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gardemex.app.view.address.AddNewAddressActivity
import com.gardemex.app.view.address.AddressListActivity

class AddAddressClickListener(private val activity: AddressListActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val b = Bundle()
        b.putString("app_version", "7.2.8")
        b.putString("rgo_user_id", activity.userSession.getString("user"))
        activity.appEventsLogger.logEvent("Add New Address Click Event", b)

        activity.startActivity(
            Intent(activity, AddNewAddressActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                // ORs onto the value just set, so the intent carries both clear-top and new-task
                // flags.
                flags = flags or Intent.FLAG_ACTIVITY_NEW_TASK
            }
        )
    }
}
