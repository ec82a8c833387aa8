package app.dataplan.listeners

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.gardemex.app.view.dataplan.DataPlanActivity

/**
 * Shows progress and re-fetches data based on the current buy type.
 */
class DataPlanRefreshListener(private val activity: DataPlanActivity) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        activity.progressDialog.show()
        // Only "dataplan" refreshes data plans. Any other buy type refreshes gift cards.
        if (activity.buyType == "dataplan") {
            activity.presenter.onFinish()
        } else {
            activity.presenter.onStart()
        }
    }
}
