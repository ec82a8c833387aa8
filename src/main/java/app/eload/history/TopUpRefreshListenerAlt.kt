package app.eload.history

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ViewIds

/**
 * Handles swipe-to-refresh on TopUpFailFragment: paging goes back to page 1, flags are cleared,
 * the adapter is emptied and "fail" transactions reload with the current filter.
 */
class TopUpRefreshListenerAlt(
    private val owner: TopUpFailFragment
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        owner.apply {
            currentPage = 1
            isLastPage = false
            isLoading = false
            adapter.clearTransactions()

            loadTransactions(
                keyword,
                operator,
                "fail",
                startDate,
                endDate
            )
        }

        // The spinner is hidden right after loadTransactions returns; the !! throws when the view
        // or that id is missing.
        val swipeRefreshLayout = owner.view?.findViewById<SwipeRefreshLayout>(
            ViewIds.srlEloadHistory
        )

        swipeRefreshLayout!!.isRefreshing = false
    }
}
