/*
 * After a one-second delay, resets the transaction list to page 1 with the paging flags cleared,
 * reloads it and stops the swipe-refresh spinner.
 */
package app.wallet.ui

import android.os.Handler
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ViewIds
import com.gardemex.app.view.wallet.TransactionActivity

/**
 * Handles Pull-To-Refresh
 */
class TransactionRefreshListener(private val activity: TransactionActivity) :
    SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        // Handler() uses the calling thread's looper, the UI thread for refresh callbacks, so the
        // view work below runs there.
        val handler = Handler()
        handler.postDelayed({
            activity.page = 1
            activity.footerPending = false
            // Clearing refreshing lets TransactionPaginationListener request more pages again.
            activity.refreshing = false
            activity.recyclerAdapter.clearTransactions()
            activity.loadTransactions()

            // Stop refresh animation
            val mSwipeRefreshLayout = activity.findViewById<SwipeRefreshLayout>(ViewIds.switchRefreshLayout)
            mSwipeRefreshLayout.isRefreshing = false
        }, 1000)
    }
}
