/*
 * Handles pull-to-refresh. One second after the gesture it logs an analytics event, resets paging
 * back to page 1, and reloads.
 */
package app.productlist.listeners

import android.os.Handler

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.gardemex.app.view.productlist.ProductListActivity

import app.util.bundleWithString

class RefreshListener(private val activityClass: ProductListActivity): SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        //analytics event for pull to refresh
        Handler().postDelayed({
            val bundle = bundleWithString("app_version", "7.2.8")
            bundle.putString("rgo_user_id", activityClass.userSession.getStringOrEmpty("user"))
            activityClass.appEventsLogger.logEvent("Product List Refresh Event", bundle)

            // Clearing hasNextPage and isRequesting resets the flags InfiniteScrollListener
            // checks. isRefreshing is set before loadProducts runs so that the load starts with it
            // already true.
            activityClass.itemCount = 0
            activityClass.pageNumber = 1
            activityClass.hasNextPage = false
            activityClass.isRequesting = false
            activityClass.isRefreshing = true

            activityClass.loadProducts()
        }, 1000)
    }
}
