package app.shop.presenter2

import com.gardemex.app.model.campaign.AllCampaignGridListModel

class ShopCampaignGridConsumer<T  : Any> internal constructor(private val presenter: ShopPresenter) : t.b.p.b<T> {
    override fun a(response: T) {
        response as AllCampaignGridListModel
        // Any type other than AllCampaignGridListModel throws ClassCastException at the cast.
        presenter.view.showCampaigns(response)
    }
}
