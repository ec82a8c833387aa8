/*
 * Routes bottom navigation taps. The home item swaps in a new HomeFragment, and the other items
 * each log their own event and start an activity. Every tap ends by replacing frame_layout with
 * activity.currentFragment. The activity holds the state: itemId remembers the home selection, and
 * currentFragment is what the frame shows.
 */
package app.homepage

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.home.HomeFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gardemex.app.R
import com.gardemex.app.view.cart.CartActivity
import com.gardemex.app.view.categorylist.CategoryListActivity
import com.gardemex.app.view.homepage.HomePageActivity
import com.gardemex.app.view.homepage.account.AccountActivity
import com.gardemex.app.view.topup.TopupActivity

class HomeNavigationListener (private val activity: HomePageActivity)
    : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Tapping home while itemId is already home skips both the log and the new fragment,
            // but the replace below still runs with the existing fragment.
            R.id.action_home -> if (activity.itemId != R.id.action_home) {

                activity.appEventsLogger.logEvent("Home Click Event", Bundle().apply {
                    putString("app_version", "7.2.8")
                    putString("rgo_user_id", activity.userSession["user"])
                })

                activity.itemId = R.id.action_home
                activity.currentFragment = HomeFragment()
            }
            // The other items leave itemId and currentFragment unchanged, so the replace below
            // commits the fragment already in the frame again.
            R.id.action_category -> {

                activity.appEventsLogger.logEvent("Home Category Choice Click Event", Bundle().apply {
                    putString("app_version", "7.2.8")
                    putString("rgo_user_id", activity.userSession["user"])
                })

                activity.startActivity(Intent(activity, CategoryListActivity::class.java))
            }
            R.id.action_cart -> {

                activity.appEventsLogger.logEvent("Home Cart Click Event", Bundle().apply {
                    putString("app_version", "7.2.8")
                    putString("rgo_user_id", activity.userSession["user"])
                })

                activity.startActivity(Intent(activity, CartActivity::class.java))
            }
            R.id.action_top_up -> {

                activity.appEventsLogger.logEvent("Home Top Up Click Event", Bundle().apply {
                    putString("app_version", "7.2.8")
                    putString("rgo_user_id", activity.userSession["user"])
                })

                activity.startActivity(Intent(activity, TopupActivity::class.java))
            }
            R.id.action_account -> {

                activity.appEventsLogger.logEvent("Home Account Click Event", Bundle().apply {
                    putString("app_version", "7.2.8")
                    putString("rgo_user_id", activity.userSession["user"])
                })

                activity.startActivity(Intent(activity, AccountActivity::class.java))
            }
        }
        // This runs for every item, and currentFragment!! throws NullPointerException if no
        // fragment has been set.
        val transaction = activity.supportFragmentManager.beginTransaction()
        // puts the fragment in place of the frame's current one
        transaction.replace(R.id.frame_layout, activity.currentFragment!!)
        // commit schedules the change asynchronously and throws IllegalStateException if it is
        // called after the activity has saved its state.
        transaction.commit()
        // Returning true shows the tapped item as selected, including the items that launch an
        // activity.
        return true
    }

}
