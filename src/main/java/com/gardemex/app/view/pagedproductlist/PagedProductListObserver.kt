/*
 * Turns a stream of network states into UI changes on the paged product list screen. The index
 * fixed at construction decides whether a state changes view visibility or goes to the activity's
 * adapter. Views are looked up afresh from the activity on each change.
 */
package com.gardemex.app.view.pagedproductlist

import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import app.product.paging.LoadingState
import app.product.paging.NetworkState
import app.product.paging.SuccessState
import timber.log.Timber

// Index 0 toggles the loading views, index 1 passes the state on to the adapter.
class PagedProductListObserver(val index: Int, val activity: PagedProductListActivity) : Observer<NetworkState> {
    /**
     * LiveData can deliver null here. That matters only for index 1, where the non-null assertion
     * throws.
     */
    override fun onChanged(networkState: NetworkState?) {
        when(index) {
            0 -> {
                // Any state other than LoadingState or SuccessState, including null, leaves both
                // views as they are.
                when (networkState) {
                    LoadingState -> {
                        activity.findViewById<ProgressBar>(ViewIds.pbPagedProductList).visibility = View.VISIBLE
                        activity.findViewById<RecyclerView>(ViewIds.rvPagedProductList).visibility = View.GONE
                    }
                    SuccessState -> {
                        activity.findViewById<ProgressBar>(ViewIds.pbPagedProductList).visibility = View.GONE
                        activity.findViewById<RecyclerView>(ViewIds.rvPagedProductList).visibility = View.VISIBLE
                    }
                }
            }
            1 -> {
                // Logs each state under a fixed tag before it reaches the adapter.
                Timber.tag("NEWNETWORK :: ").d(networkState.toString())
                activity.pagedProductListAdapter.setNetworkState(networkState!!)
            }

            else -> throw NullPointerException()
        }
    }
    
}
