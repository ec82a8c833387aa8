/*
 * Finishes a pull-to-refresh: mode 0 empties the flash deal list, hides its section and rebuilds
 * home through homePresenter before stopping the spinner, and any other mode only stops the
 * spinner.
 */
package app.home

import android.view.View

class HomeRefreshCompleteRunnable(private val mode: Int, private val listener: HomeRefreshListener)
    : Runnable {

    override fun run() {

        when (mode) {
            0 -> {
                // Clears showLoading on the main product adapter before the reload.
                listener.fragment.homeMainProductListAdapter.showLoading = false
                val brivaTroAdapter = listener.fragment.brivaTroAdapter
                // empty the flash deal list one item at a time
                while (brivaTroAdapter.itemCount > 0) {
                    val model = brivaTroAdapter.products[0]
                    val index = brivaTroAdapter.products.indexOf(model)
                    if (index > -1) {
                        brivaTroAdapter.products.removeAt(index)
                        // Each removal is reported on its own, so the adapter's positions stay in
                        // step with products as the list shrinks.
                        brivaTroAdapter.notifyItemRemoved(index)
                    }
                }
                listener.fragment.layoutBrivaTro.visibility = View.GONE
                // The presenter is called in this order: clearHome, showLoading, hideLoading,
                // showHome; the spinner is stopped last.
                listener.fragment.homePresenter.clearHome()
                listener.fragment.homePresenter.showLoading()
                listener.fragment.homePresenter.hideLoading()
                listener.fragment.homePresenter.showHome()
                listener.fragment.pullToRefresh.isRefreshing = false
            }
            else -> listener.fragment.pullToRefresh.isRefreshing = false
        }

    }

}
