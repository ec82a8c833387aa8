/*
 * Loads further pages as the product list scrolls. Each scroll reads the last visible position
 * from the list's layout manager and stores it in pastVisibleItems. When the final item comes into
 * view, the shared isRequesting flag is set so later scrolls do not trigger again; RefreshListener
 * clears that flag.
 */
package app.productlist.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.gardemex.app.view.productlist.ProductListActivity

import app.ViewIds.rvProductList

class InfiniteScrollListener(private val activityClass: ProductListActivity): RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        var visibleItemCount = 0
        val totalItemCount: Int

        // The check is made on the RecyclerView's attached manager, but counts come from the
        // activity's linearLayoutManager and multipleLayoutManager fields. Those fields must be
        // the managers actually attached.
        if(activityClass.findViewById<RecyclerView>(rvProductList).layoutManager is LinearLayoutManager) {
            totalItemCount = activityClass.linearLayoutManager.itemCount
            visibleItemCount = activityClass.linearLayoutManager.findLastVisibleItemPosition()
        }else if( activityClass.findViewById<RecyclerView>(rvProductList).layoutManager is StaggeredGridLayoutManager ) {
            totalItemCount = activityClass.multipleLayoutManager.itemCount
            // Passing null makes the manager allocate the array, one entry per span. For example,
            // spans ending at 17 and 18 give visibleItemCount 18.
            val lastValues = activityClass.multipleLayoutManager.findLastVisibleItemPositions(null)
            // largest position across all spans
            for (i in lastValues.indices) if (i == 0) visibleItemCount = lastValues[i]
            else if (lastValues[i] > visibleItemCount) visibleItemCount = lastValues[i]
        } else {
            // With any other manager the total is 0, so the end check below compares 0 with -1 and
            // never fires.
            totalItemCount = 0
        }

        activityClass.pastVisibleItems = visibleItemCount

        // This fires only when the last visible position is the final index, for example position
        // 19 in a list of 20.
        if (visibleItemCount == totalItemCount - 1 && !activityClass.isRequesting) {
            activityClass.isRequesting = true

            // isRequesting stays true even when this check fails. Requiring pageNumber above 1
            // means this listener never loads the first page.
            if (!activityClass.productAdapter.loadingShown && activityClass.hasNextPage && activityClass.pageNumber>1) {
                // The loading row is posted rather than added inline because RecyclerView rejects
                // adapter changes made during a scroll callback.
                activityClass.findViewById<RecyclerView>(rvProductList).post {
                    activityClass.productAdapter.addLoadingItem()
                }
                activityClass.loadProducts()
            }
        }
    }
}
