/*
 * Undoes the date filter on the order screen: it empties the filtered list, hides the filter
 * banner, zeroes the stored range and shows the full order list again.
 */
package app.myorder.listener

import android.view.View
import android.view.animation.AnimationUtils
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.gardemex.app.R
import app.ViewIds
import com.gardemex.app.view.myorder.MyOrderActivity

/**
 * Listener for cancel filtered data
 */
class ClearFilterClickListener(val activity: MyOrderActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.filteredOrders.clear()
        activity.findViewById<CardView>(ViewIds.cvOrderFiltered).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_up_order))
        activity.findViewById<CardView>(ViewIds.cvOrderFiltered).visibility = View.GONE
        // Zero in both fields marks that no date range is active.
        activity.startDate = 0L
        activity.endDate = 0L
        // Passes the full orders list rather than the filtered one, so the list returns to its
        // unfiltered state.
        activity.adapter.updateOrders(activity.orders, true)
        if(!activity.hasNextPage) {
            // When there are no more pages, a trailing loading row is added and the adapter is
            // told the list has ended; this is posted to the list so it runs after this handler
            // returns, once the order update above is in place.
            activity.findViewById<RecyclerView>(ViewIds.rvMyOrder).post {
                activity.adapter.addLoadingItem()
                activity.adapter.setEndOfList(true)
            }
        }
    }
}
