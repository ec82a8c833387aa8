/*
 * Starts loading more campaign content when the grid's last item scrolls into view. It reads the
 * activity's layout manager, adapter and paging flags, sets activity.isLoading to block repeat
 * triggers, posts a loading row to the grid and, after a short delay, calls one or both page
 * loaders on the activity.
 */
package app.campaign

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.gardemex.app.view.campaign.CampaignActivity

class CampaignScrollListener(private val activity: CampaignActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val actualProductCount = activity.gridLayoutManager.itemCount
        val visibleItemCount = activity.gridLayoutManager.findLastVisibleItemPosition()
        // findLastVisibleItemPosition is zero-based, so with 20 items this fires once position 19
        // is visible; it returns -1 when nothing is visible, which also matches when itemCount is
        // 0.
        if (visibleItemCount == actualProductCount - 1) {
            if (!activity.isLoading) {
                // Set before the checks below, so it stays true even when neither loader is
                // started; this listener never clears it.
                activity.isLoading = true
                if (!activity.campaignAdapter.loading) {
                    if (activity.hasGridNextPage && activity.page > 1) {
                        (activity.findCachedViewById(ViewIds.rvCampaignGrid) as RecyclerView).post {
                            activity.campaignAdapter.addLoadingItem()
                        }
                        // Handler() binds to the main looper, since onScrolled runs there; the
                        // loading row is posted first, and the loader runs 200 ms later.
                        Handler().postDelayed({
                            activity.loadProductPage()
                        }, 200)
                    }
                    if (activity.hasProductNextPage) {
                        (activity.findCachedViewById(ViewIds.rvCampaignGrid) as RecyclerView).post {
                            activity.campaignAdapter.addLoadingItem()
                        }
                        Handler().postDelayed({
                            activity.loadGridPage()
                        }, 200)
                    }
                }
            }
        }
    }
}
