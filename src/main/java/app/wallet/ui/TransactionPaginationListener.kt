/*
 * Links the transaction activity's paging state to the base scroll listener and loads the next
 * page when the listener asks.
 */
package app.wallet.ui

import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.dialog.PaginationScrollListener
import com.gardemex.app.view.wallet.TransactionActivity

/**
 * Handles Transaction Pagination
 */
class TransactionPaginationListener(
    private val activity: TransactionActivity,
    mLayoutManager: LinearLayoutManager,
    linearLayoutManager: LinearLayoutManager
) :
    PaginationScrollListener(linearLayoutManager) {

    /**
     * The base listener reads footerPending as its loading flag and refreshing as its last-page
     * flag.
     */
    override fun isLoading(): Boolean {
        return activity.footerPending
    }

    override fun isLastPage(): Boolean {
        return activity.refreshing
    }

    override fun loadNextPage() {
        // Setting refreshing first makes isLastPage report true until TransactionRefreshListener
        // clears it.
        activity.refreshing = true
        activity.page++
        activity.loadTransactions()
    }
}
