/*
 * Jumps the campaign grid straight back to its first item on any click, with no smooth scroll.
 */
package app.campaign

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.gardemex.app.view.campaign.CampaignActivity

class CampaignScrollTopClickListener(private val activity: CampaignActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        (activity.findCachedViewById(ViewIds.rvCampaignGrid) as RecyclerView).scrollToPosition(0)
    }
}
