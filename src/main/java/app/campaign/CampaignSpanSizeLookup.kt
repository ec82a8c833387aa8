package app.campaign

import androidx.recyclerview.widget.GridLayoutManager
import com.gardemex.app.view.campaign.CampaignActivity

class CampaignSpanSizeLookup(private val activity: CampaignActivity) : GridLayoutManager.SpanSizeLookup() {
    /**
     * Of three spans, the loading row takes one and every other item takes three.
     */
    override fun getSpanSize(position: Int) =
            if (activity.campaignAdapter.getItemViewType(position) == activity.campaignAdapter.viewTypeLoading) 1
            else 3
}
