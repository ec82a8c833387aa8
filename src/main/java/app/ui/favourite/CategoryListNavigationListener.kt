/*
 * Opens the category list screen when clicked.
 */
package app.ui.favourite

import android.content.Intent
import android.view.View
import com.gardemex.app.view.categorylist.CategoryListActivity
import com.gardemex.app.view.favourite.FavouriteActivity

class CategoryListNavigationListener(private val activity: FavouriteActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // Assigning activity.intent also replaces what this activity's getIntent() returns from
        // then on.
        activity.intent = Intent(activity.applicationContext, CategoryListActivity::class.java)
        activity.startActivity(activity.intent)
    }
}
