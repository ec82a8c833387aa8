package app.dataplan.listeners

import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.gardemex.app.view.dataplan.DataPlanHistoryActivity

/**
 * Detects when the user scrolls to the last item and triggers the next page load.
 */
class DataPlanHistoryScrollListener(
    private val activity: DataPlanHistoryActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = activity.linearLayoutManager
        // This is the total adapter item count, not the visible count, so the check below fires
        // only at the last item.
        val visibleItemCount = layoutManager.itemCount
        val pastVisibleItems = layoutManager.findLastVisibleItemPosition()
        activity.pastVisibleItems = pastVisibleItems
        if (pastVisibleItems == visibleItemCount - 1) { // End of list
            if (!activity.isLoading) {
                // isLoading is set even when no page is requested, so later end-of-list scrolls do
                // nothing until it is cleared.
                activity.isLoading = true
                // Page 1 is never loaded from here. addLoadingItem is posted because the adapter
                // must not change inside a scroll callback.
                if (!activity.adapter.isLoading && activity.hasNextPage && activity.page > 1) {
                    val rvDataPlanHistory = activity.findViewById<RecyclerView>(ViewIds.rvDataPlanHistory)
                    rvDataPlanHistory.post {
                        activity.adapter.addLoadingItem()
                    }
                    activity.loadPage()
                }
            }
        }
    }
}
