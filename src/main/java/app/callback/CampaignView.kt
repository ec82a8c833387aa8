/*
 * Receives campaign data for a screen: the grid and product lists together, banners, and the
 * loading, refreshing, empty and hidden states.
 */
package app.callback

import com.gardemex.app.model.campaign.AllCampaignBannerListModel
import com.gardemex.app.model.campaign.AllCampaignGridListModel
import com.gardemex.app.model.campaign.AllCampaignProductListModel

interface CampaignView {
    /**
     * Both models are nullable, so an implementer must handle either list being absent.
     */
    fun showCampaignGrid(gp: AllCampaignGridListModel?, gps: AllCampaignProductListModel?)
    fun setCampaignLoading(position: String, isLoading: Boolean)
    fun showCampaignEmpty()
    fun setCampaignRefreshing(isRefreshing: Boolean)
    fun hideCampaign()
    fun showCampaignBanners(response: AllCampaignBannerListModel)
    fun setPresenter(presenter: Any?) {}
}
