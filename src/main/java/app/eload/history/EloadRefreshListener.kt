/*
 * Handles swipe-to-refresh on EloadHistoryFragment by resetting paging to page 1, clearing the
 * adapter and reloading "success" history with the current filter.
 */
package app.eload.history

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ViewIds

class EloadRefreshListener(
    private val owner: EloadHistoryFragment
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        owner.apply {
            currentPage = 1
            reachedEnd = false
            isLoading = false
            adapter.clearTransactions()

            loadHistory(
                keyword,
                selectedOperator,
                "success",
                startDate,
                endDate
            )
        }

        // The spinner is hidden right after loadHistory returns; the !! throws if there is no view
        // or no view with that id.
        val swipeRefreshLayout = owner.view?.findViewById<SwipeRefreshLayout>(
            ViewIds.srlEloadHistory
        )

        swipeRefreshLayout!!.isRefreshing = false
    }
}
