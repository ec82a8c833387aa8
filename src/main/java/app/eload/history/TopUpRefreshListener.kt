package app.eload.history

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ViewIds

/**
 * Handles swipe-to-refresh on EloadHistoryFragment2 by resetting page, end and load-more flags,
 * clearing the adapter and reloading "pending" transactions with the current filter.
 */
class TopUpRefreshListener(
    private val owner: EloadHistoryFragment2
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        owner.apply {
            currentPage = 1
            reachedEnd = false
            isLoadingMore = false
            adapter.clearTransactions()

            loadTransactions(
                keyword,
                operator,
                "pending",
                startDate,
                endDate
            )
        }

        // The spinner stops right after loadTransactions returns; !! throws if the fragment has no
        // view or lacks that id.
        val swipeRefreshLayout = owner.view?.findViewById<SwipeRefreshLayout>(
            ViewIds.srlEloadHistory
        )

        swipeRefreshLayout!!.isRefreshing = false
    }
}
