package app.ui.brivatro

import androidx.recyclerview.widget.RecyclerView
import com.gardemex.app.view.brivatro.BrivaTroActivity

class BrivaTroLoadMoreScrollListener(private val activity: BrivaTroActivity) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = activity.staggeredGridLayoutManager.itemCount
        val positions = activity.staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null)
        // Largest position over all spans
        var lastCompletelyVisibleItemPosition = 0
        for (index in positions.indices) {
            if (index == 0) {
                lastCompletelyVisibleItemPosition = positions[index]
            } else if (positions[index] > lastCompletelyVisibleItemPosition) {
                lastCompletelyVisibleItemPosition = positions[index]
            }
        }
        activity.pastVisibleItems = lastCompletelyVisibleItemPosition

        // Loading triggers when the furthest visible position reaches or passes the second-to-last item; with
        // 20 items that is position 18 or later.
        if (lastCompletelyVisibleItemPosition >= totalItemCount - 2) {
            if (!activity.isLoading) {
                if (activity.brivaTroAdapter.hasLoadingItem && activity.hasNextPage && activity.page >= 1) {
                    // The page advances and isLoading is set only when the load goes ahead.
                    // isLoading blocks repeat triggers while it is set.
                    activity.page++
                    activity.isLoading = true
                    activity.loadProducts()
                }
            }
        }
    }
}
