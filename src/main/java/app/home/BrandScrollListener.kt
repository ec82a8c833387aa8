/*
 * Pages the brand grid while it scrolls and keeps that state on the fragment: brandLoading blocks
 * repeat requests, and brandListAdapter.hasMore records that a placeholder row was appended.
 */
package app.home

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardemex.app.model.home.Brand

class BrandScrollListener(val fragment: HomeFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val visibleItemCount = if (fragment.recyclerBrandPromo.layoutManager is LinearLayoutManager) fragment.brandGridLayoutManager.itemCount else 0
        val firstVisibleItemPosition = if (fragment.recyclerBrandPromo.layoutManager is LinearLayoutManager) fragment.brandGridLayoutManager.findLastVisibleItemPosition() else 0
        // visibleItemCount holds the total item count and firstVisibleItemPosition the last
        // visible position, so with 20 items this fires only when position 15 is the last one
        // visible; both are 0 unless the layout manager is a LinearLayoutManager.
        if (firstVisibleItemPosition == visibleItemCount - 5) {
            if (!fragment.brandLoading) {
                fragment.brandLoading = true
                if (!fragment.brandListAdapter.hasMore && fragment.hasNextPage && fragment.page > 1) {
                    // brandLoading is set even when these checks fail, and the all-null Brand row
                    // is added in a posted runnable, after showTab has already been called.
                    fragment.recyclerBrandPromo.post(object : Runnable {
                        override fun run() {
                            fragment.brandListAdapter.brands.add(Brand(null, null , null, null))
                            fragment.brandListAdapter.notifyItemInserted(fragment.brandListAdapter.brands.size - 1)
                            fragment.brandListAdapter.hasMore = true
                        }
                    })
                    fragment.homePresenter.showTab(fragment.page)
                }
            }
        }
    }
}
