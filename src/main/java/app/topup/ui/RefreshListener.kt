/*
 * On a swipe refresh, marks the presenter as loading and, only when no top-up model is held yet,
 * calls showRegistrationDone.
 */
package app.topup.ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gardemex.app.view.topup.TopupActivity

class RefreshListener(val activity: TopupActivity) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        activity.presenter.setRegistrationLoading(true)
        if (activity.allTopUpModel == null) {
            activity.presenter.showRegistrationDone()
        }
    }
}
