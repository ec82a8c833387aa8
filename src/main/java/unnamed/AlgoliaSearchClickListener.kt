/*
 * Click listener that, by mode, either saves the search query typed in AlgoliaSearchActivity or
 * opens its drawer from the end edge. The listener is cast to that activity on each click, and
 * modes other than 0, 1 and 2 throw NullPointerException.
 */
package unnamed

import timber.log.Timber
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.drawerlayout.widget.DrawerLayout
import app.ViewIds
import com.gardemex.app.view.aloglia.AlgoliaSearchActivity

/**
 * AlgoliaSearchActivity Click Listener
 */
class AlgoliaSearchClickListener(val  mode: Int, val listener: Any?)
:View.OnClickListener{

override fun onClick(v: View?) {

    val algoliaSearchActivity = listener as AlgoliaSearchActivity

    when (mode) {

        0 -> {

            val query = (algoliaSearchActivity.findCachedViewById(ViewIds.svAlgolia) as SearchView).query

            // Only a query with non-whitespace text is saved, and it is saved trimmed, so "  shoes
            // " is stored as "shoes" while "   " does nothing.
            if (query.trim().length > 0) {

                Timber.tag("QUERY :: ").d("HERE")

                algoliaSearchActivity.userSession.addQuery((algoliaSearchActivity.findCachedViewById(ViewIds.svAlgolia) as SearchView).query.trim().toString())
                (algoliaSearchActivity.findCachedViewById(ViewIds.svAlgolia) as SearchView).clearFocus()
            }
        }

        // Modes 1 and 2 both open the drawer layout with Gravity.END.
        1, 2 -> (algoliaSearchActivity.findCachedViewById(ViewIds.dlAlgoliaSearch) as DrawerLayout).openDrawer(Gravity.END)

        else -> throw NullPointerException()
    }
}
}
