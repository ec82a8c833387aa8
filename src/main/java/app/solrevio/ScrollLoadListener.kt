/*
 * Pages the first tab as the user scrolls. When the last visible position equals the last adapter
 * position and no load is running, it sets isLoading. If no loading item is shown and more pages
 * exist, it appends a loading item on a later main-thread pass and requests the next page.
 */
package app.solrevio

import androidx.recyclerview.widget.RecyclerView

class ScrollLoadListener(private val fragment: SolreVioFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = fragment.layoutManager.itemCount
        fragment.pastVisibleItems = fragment.layoutManager.findLastVisibleItemPosition()

        if (fragment.pastVisibleItems == totalItemCount - 1) {
            if (!fragment.isLoading) {
                fragment.isLoading = true

                if (!fragment.adapter.hasLoadingItem && fragment.hasNextPage) {
                    // Only tab 0 pages; page starts at 1, so this check holds from the first
                    // scroll.
                    if (fragment.position != null && fragment.position == 0 && fragment.page >= 1) {
                        fragment.recyclerView.post { fragment.adapter.addLoadingItem() }
                        fragment.loadNextPage()
                    }
                }
            }
        }
    }
}
