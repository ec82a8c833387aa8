/*
 * Adds pagination to the order list: when the last row scrolls into view, it appends a loading row
 * and asks the activity to load the next page. It loads only if nothing is loading yet, the
 * adapter is not already loading more, a next page exists and page exceeds 1. With 20 items,
 * reaching position 19 triggers it. The isLoading flag is set before the inner checks.
 */
package app.myorder.listener

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.gardemex.app.view.myorder.MyOrderActivity

class MyOrderScrollListener(val activity: MyOrderActivity, val layoutManager: LinearLayoutManager): RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val rvMyOrder = activity.findViewById<RecyclerView>(ViewIds.rvMyOrder)
        var total = 0
        var lastPos = 0
        // The count and position come from the constructor's layoutManager, and are read only when
        // the list's own manager is linear.
        if(rvMyOrder.layoutManager is LinearLayoutManager) {
            total = layoutManager.itemCount
            lastPos = layoutManager.findLastVisibleItemPosition()
        }

        if(lastPos == total - 1) {
            if(!activity.isLoading) {
                activity.isLoading = true
                if(!activity.adapter.isLoadingMore) {
                    if(activity.hasNextPage) {
                        if(activity.page > 1) {
                            rvMyOrder.post {
                                activity.adapter.addLoadingItem()
                            }
                            activity.loadOrders()
                        }
                    }
                }
            }
        }
    }
}
