/*
 * Records an analytics event carrying the signed-in user's id when the category button on the
 * order screen is tapped, then opens the category list screen.
 */
package app.myorder.listener

import android.content.Intent
import android.view.View
import app.util.bundleWithString
import com.gardemex.app.view.categorylist.CategoryListActivity
import com.gardemex.app.view.myorder.MyOrderActivity

/**
 * Click listener for category button
 */
class CategoryClickListener(val activity: MyOrderActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        val bundle = bundleWithString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", activity.userSession["user"])

        // The event is logged before the new screen starts, so the tap is recorded even if the
        // user backs out at once.
        activity.appEventsLogger.logEvent("My Order Category Click Event", bundle)
        val intent = Intent(activity, CategoryListActivity::class.java)
        activity.startActivity(intent)
    }
}
