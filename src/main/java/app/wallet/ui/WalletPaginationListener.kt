/*
 * Links the wallet activity's paging state to the base scroll listener and asks for the next batch
 * when the listener requests it.
 */
package app.wallet.ui

import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.dialog.PaginationScrollListener
import com.gardemex.app.view.wallet.WalletActivity

/**
 * Transaction Pagination from Recyclerview
 */
class WalletPaginationListener(
    private val activity: WalletActivity,
    lm: LinearLayoutManager,
    llm: LinearLayoutManager
) :
    PaginationScrollListener(llm) {

    /**
     * The base listener reads hasMoreData as its loading flag and isLoading as its last-page flag.
     */
    override fun isLoading(): Boolean {
        return activity.hasMoreData
    }

    override fun isLastPage(): Boolean {
        return activity.isLoading
    }

    override fun loadNextPage() {
        // filterType is the page counter advanced here; WalletRefreshListener resets it to 1.
        activity.isLoading = true
        activity.filterType++
        activity.loadTransactions()
    }
}
