/*
 * Handles a pull-to-refresh: it logs the event, hides the error views and checks connectivity,
 * then after a delay runs HomeRefreshCompleteRunnable, mode 0 to reload when online and mode 1 to
 * only stop the spinner when offline.
 */
package app.home

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class HomeRefreshListener (val fragment: HomeFragment)
    : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {

        fragment.appEventsLogger.value.logEvent("Home Refresh Event", Bundle().apply {
            putString("app_version", "7.2.8")
            putString("rgo_user_id", fragment.prefs["user"])
        })

        fragment.llErrorLayout.visibility = View.GONE
        fragment.tvErrorMessage.visibility = View.GONE
        val cm = fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val active = cm.activeNetworkInfo
        // Having no active network counts as offline.
        val isConnected = active != null && active.isConnected

        when {
            isConnected -> {
                // Handler() binds to the calling thread's looper, so the runnable runs on the
                // thread that called onRefresh, here after 1000 ms.
                Handler().postDelayed(HomeRefreshCompleteRunnable(0, this), 1000)
            }
            else -> {
                fragment.homeMainProductListAdapter.showLoading = false
                Handler().postDelayed(HomeRefreshCompleteRunnable(1, this), 2000)
            }
        }

    }

}
