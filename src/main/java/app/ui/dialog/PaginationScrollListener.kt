/*
 * Base scroll listener for a LinearLayoutManager list. On each scroll it asks the subclass for the
 * next page once the last item is in view. The subclass supplies the page loading and the loading
 * and last-page flags.
 */
package app.ui.dialog

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class PaginationScrollListener(var layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        // With 10 items, first visible 6 and 4 children, 10 >= 10 triggers a load; isLoading must
        // turn true at once, since this runs on every scroll event.
        if (!isLastPage() && !isLoading() && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
            loadNextPage()
        }
    }

    abstract fun loadNextPage()

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean

}
