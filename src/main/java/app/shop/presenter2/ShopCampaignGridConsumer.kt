/*
 * Casts each result to AllCampaignGridListModel and hands it to showCampaigns on the presenter's
 * view.
 */
package app.shop.presenter2

import io.reactivex.functions.Consumer
import com.gardemex.app.model.campaign.AllCampaignGridListModel

class ShopCampaignGridConsumer<T  : Any> internal constructor(private val presenter: ShopPresenter) : Consumer<T> {
    override fun accept(response: T) {
        response as AllCampaignGridListModel
        presenter.view.showCampaigns(response)
    }
}
