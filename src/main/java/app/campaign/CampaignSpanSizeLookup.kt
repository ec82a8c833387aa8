package app.campaign

import androidx.recyclerview.widget.GridLayoutManager
import com.gardemex.app.view.campaign.CampaignActivity

class CampaignSpanSizeLookup(private val activity: CampaignActivity) : GridLayoutManager.SpanSizeLookup() {
    /**
     * Of three spans, a product takes one, and grid sections and the loading row take all three.
     */
    override fun getSpanSize(position: Int) =
            if (activity.campaignAdapter.getItemViewType(position) == activity.campaignAdapter.viewTypeProduct) 1
            else 3
}
