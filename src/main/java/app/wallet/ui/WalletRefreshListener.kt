/*
 * After a one-second delay, resets the wallet list's paging state, empties the list, calls the
 * presenter's showErrorDialog, reloads transactions and stops the spinner.
 */
package app.wallet.ui

import android.os.Handler
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ViewIds
import com.gardemex.app.view.wallet.WalletActivity

/**
 * Pull-to-Refresh Handler
 */
class WalletRefreshListener(private val activity: WalletActivity) :
    SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        // Handler() uses the UI thread's looper, since refresh callbacks arrive there.
        val handler = Handler()
        handler.postDelayed({
            // Resetting filterType to 1 and clearing both flags makes WalletPaginationListener
            // start again from the first page.
            activity.filterType = 1
            activity.hasMoreData = false
            activity.isLoading = false
            activity.recyclerAdapter.clearTransactions()
            activity.presenter.showErrorDialog()
            activity.loadTransactions()

            // Stop refresh animation
            val mSwipeRefreshLayout = activity.findViewById<SwipeRefreshLayout>(ViewIds.switchRefreshLayout)
            mSwipeRefreshLayout.isRefreshing = false
        }, 1000)
    }
}
