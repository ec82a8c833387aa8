/*
 * Restarts loading from the first page. It resets paging state, closes the end drawer and empties
 * the adapter. After 200 ms it hides the error and list views, turns on the filter loading state
 * and requests products.
 */
package app.ui.brivatro

import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.gardemex.app.view.brivatro.BrivaTroActivity

class BrivaTroRetryClickListener(private val activity: BrivaTroActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.page = 1
        activity.pastVisibleItems = 0

        if (activity.shouldReload) {
            activity.hideSoftKeyboard()
        }

        (activity.findCachedViewById(ViewIds.dlBrivaTro) as DrawerLayout).closeDrawer(Gravity.END)
        val productAdapter = activity.brivaTroAdapter
        // While hasLoadingItem is false, the load-more scroll listener cannot fire until something
        // sets it again.
        productAdapter.hasLoadingItem = false
        productAdapter.products.clear()
        productAdapter.notifyDataSetChanged()

        // Handler() binds to the Looper of the thread that handles the click.
        Handler().postDelayed({
            (activity.findCachedViewById(ViewIds.llErrorLayout) as RelativeLayout).visibility = View.GONE
            (activity.findCachedViewById(ViewIds.rvBrivaTro) as RecyclerView).visibility = View.GONE
            activity.setFilterLoading(true)
            activity.loadProducts()
        }, 200)
    }
}
