/*
 * Logs a flash deal view-all event with app_version and the user value from fragment.prefs, then
 * opens BrivaTroActivity.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gardemex.app.view.brivatro.BrivaTroActivity

class BrivaTroViewAllListener (private val fragment: HomeFragment)
    : View.OnClickListener {

    override fun onClick(v: View) {

        fragment.appEventsLogger.value.logEvent("Home Flash Deal View All Click Event", Bundle().apply {
            putString("app_version", "7.2.8")
            putString("rgo_user_id", fragment.prefs["user"])
        })

        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        fragment.startActivity(Intent(fragment.requireActivity(), BrivaTroActivity::class.java))
    }

}
